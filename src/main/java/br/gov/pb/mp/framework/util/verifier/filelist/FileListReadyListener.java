/*
 * Callback that receives the full file list once every file in it has been reported ready.
 */
package br.gov.pb.mp.framework.util.verifier.filelist;

import java.io.File;
import java.util.List;

public interface FileListReadyListener {

    void fileListReady(List<File> files);

}
