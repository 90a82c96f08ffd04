/*
 * Offers one static method that takes query text and returns nothing.
 */
package br.gov.pb.mp.framework.util.string;

public class SQLUtil {
  public static void readQuery(String consulta) {
    
    consulta = "select nome from pessoa where dataNascimento >= {dataInicial:date} ";
  }
}
