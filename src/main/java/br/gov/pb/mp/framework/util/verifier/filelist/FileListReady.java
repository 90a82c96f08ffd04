/*
 * Waits until the files with the given extensions in a directory are reported by their update
 * verifiers, then hands the whole list to every registered listener at once. start() lists the
 * files through FileUtil and starts one FileUpdateVerifier per file. Each verifier's report stops
 * that verifier and raises a shared counter under this object's lock. When the counter reaches the
 * file count, fireFileListReady runs. Listeners should be added before start(), since a file can
 * report as soon as its verifier runs.
 */
package br.gov.pb.mp.framework.util.verifier.filelist;

import br.gov.pb.mp.framework.util.exception.SystemException;
import br.gov.pb.mp.framework.util.io.FileUtil;
import br.gov.pb.mp.framework.util.verifier.state.FileStateEvent;
import br.gov.pb.mp.framework.util.verifier.update.FileUpdateListener;
import br.gov.pb.mp.framework.util.verifier.update.FileUpdateVerifier;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.log4j.Logger;

public class FileListReady {

    private List<FileListReadyListener> listeners;
    private static final Logger logger = Logger.getLogger(FileListReady.class);
    private String[] extensions;
    /**
     * Shared by all verifier callbacks; inside start() it is read and raised only while holding
     * this object's lock, so two reports arriving together cannot both miss the total.
     */
    private int totalReady = 0;
    private Long fileUnchangedCheckTime;
    private File directory;
    /**
     * Checked before each verifier is started, so files that start() reaches after interrupt() are
     * never watched.
     */
    private boolean interrupt = false;

    public FileListReady(String directoryPath, Long fileUnchangedCheckTime,
            String... extensions) {

        if (directoryPath == null) {
            throw new SystemException("Caminho de diretório não informado: "
                    + directoryPath);
        }

        File directory = new File(directoryPath);
        init(directory, fileUnchangedCheckTime, extensions);
    }

    public FileListReady(File directory, Long fileUnchangedCheckTime,
            String... extensions) {

        init(directory, fileUnchangedCheckTime, extensions);
    }

    /**
     * Creates a new listener list, so calling init again drops every listener added before.
     */
    public void init(File directory, Long fileUnchangedCheckTime,
            String... extensions) {
        this.directory = directory;
        this.extensions = extensions;
        this.listeners = new ArrayList<FileListReadyListener>();
        this.fileUnchangedCheckTime = fileUnchangedCheckTime;
        // An unusable directory is only logged here, not rejected; what start() then finds is left
        // to FileUtil.
        if ((directory == null) || !directory.exists()
                || (!directory.canRead()) || (!directory.isDirectory())) {
            logger.info("Diretório inacessível: " + directory);
        }
    }

    public void start() {

        // 1 busca a lista de arquivos com as extensões informadas
        List<File> files = FileUtil.getFilesByExtension(directory,
                getExtensions());

        // 2 inicia processamento em cada arquivo
        if ((files == null) || files.isEmpty()) {
            // With no matching files no verifier starts and listeners are never called, not even
            // with an empty list.
            return;
        }

        // Taken before any verifier starts; with 3 files, the third counted report makes
        // totalReady 3 >= 3 and fires the listeners.
        final int totalCount = files.size();
        for (final File file : files) {

            final FileUpdateVerifier updateVerifier = new FileUpdateVerifier(
                    file, this.fileUnchangedCheckTime);

            updateVerifier.addListener(new FileUpdateListener() {
                public void updatedFile(FileStateEvent event) {
                    // Stops this file's verifier as soon as it reports, before the report is
                    // counted.
                    updateVerifier.interrupt();
                    // Counting and checking in one step lets exactly one event see the total.
                    synchronized (FileListReady.this) {
                        incTotalReady();
                        if (totalReady >= totalCount) {
                            fireFileListReady(files);
                        }
                    }
                }
            });

            if (!interrupt) {
                updateVerifier.start();
            }

        }
    }

    /**
     * Impede que novas verificações de arquivos sejam iniciadas.
     */
    public void interrupt() {
        // Verifiers that are already running keep going; only files the start() loop has not yet
        // reached are affected.
        interrupt = true;
    }

    /**
     * Listeners run in the order they were added, on whichever thread delivered the report that
     * completed the count.
     */
    protected void fireFileListReady(List<File> files) {
        for (FileListReadyListener listener : this.listeners) {
            listener.fileListReady(files);
        }
    }

    protected void incTotalReady() {
        totalReady++;
    }

    /**
     * Wraps the varargs array in a fixed-size list: no extensions passed gives an empty list, an
     * explicit null gives null.
     */
    private List<String> getExtensions() {
        return (extensions == null) ? null : Arrays.asList(extensions);
    }

    public void addListener(FileListReadyListener listener) {
        listeners.add(listener);
    }
}
