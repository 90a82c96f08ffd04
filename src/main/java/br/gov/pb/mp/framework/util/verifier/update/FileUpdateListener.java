/*
 * Callback that receives a FileStateEvent whenever FileUpdateVerifier notifies its listeners.
 */
package br.gov.pb.mp.framework.util.verifier.update;

import br.gov.pb.mp.framework.util.verifier.state.FileStateEvent;

public interface FileUpdateListener {

	void updatedFile(FileStateEvent event);
	
}
