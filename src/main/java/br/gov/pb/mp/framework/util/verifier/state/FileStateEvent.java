/*
 * Pairs a file with its reading status for delivery from verifiers to listeners; both are set once
 * in the constructor and never change.
 */
package br.gov.pb.mp.framework.util.verifier.state;

import br.gov.pb.mp.framework.util.verifier.FileReadingStatus;

import java.io.File;

/***
 *
 * Evento que indica o estado de um arquivo.
 *
 */
public class FileStateEvent {
    private final File file;
    private final FileReadingStatus state;

    /**
     * Neither argument is checked, so either getter may return null.
     */
    public FileStateEvent(File file, FileReadingStatus state) {
        this.file = file;
        this.state = state;
    }

    public File getFile() {
        return file;
    }

    public FileReadingStatus getState() {
        return state;
    }

}
