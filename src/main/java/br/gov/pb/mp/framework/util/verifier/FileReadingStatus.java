package br.gov.pb.mp.framework.util.verifier;

/**
 * Enumeração com possíveis estados de um arquivo sob avaliação.
 *
 */
public enum FileReadingStatus {
    /**
     * Each value is produced by FileStateVerifier.getCurrentStatus and compared only by identity.
     */
    NEW, SAME, DIFFERENT, NOT_AVALIABLE
}
