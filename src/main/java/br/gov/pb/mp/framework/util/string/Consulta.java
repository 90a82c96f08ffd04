/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package br.gov.pb.mp.framework.util.string;

public class Consulta {
}
