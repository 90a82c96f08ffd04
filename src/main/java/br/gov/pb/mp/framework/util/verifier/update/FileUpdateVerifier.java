/*
 * Wraps a FileStateVerifier and filters its events before passing them to FileUpdateListener
 * instances. A NEW event is forwarded at once. After a NEW or DIFFERENT event, listeners hear
 * nothing until a SAME or NEW event arrives at least two seconds after the last DIFFERENT one.
 * That event is forwarded and the wait is cleared. The run, start and interrupt methods all
 * delegate to the wrapped verifier, whose events come back through the listener registered in the
 * constructor.
 */
package br.gov.pb.mp.framework.util.verifier.update;

import br.gov.pb.mp.framework.util.verifier.FileReadingStatus;
import br.gov.pb.mp.framework.util.verifier.state.FileStateEvent;
import br.gov.pb.mp.framework.util.verifier.state.FileStateListener;
import br.gov.pb.mp.framework.util.verifier.state.FileStateVerifier;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUpdateVerifier implements Runnable {
	// 2 seconds
	private static final long CHECK_TIME = 2 * 1000;

	FileStateVerifier fileStateVerifier;

	/**
	 * Set by NEW or DIFFERENT and cleared only after the delayed notification fires, so each quiet
	 * period gives at most one extra event.
	 */
	private boolean ocorreuDifferentRecentemente = false;
	private long ultimoDifferentTimestamp;

	private List<FileUpdateListener> listeners;

	public FileUpdateVerifier(final File fileToWatch, Long threadReadInterval) {
		this.fileStateVerifier = new FileStateVerifier(fileToWatch, threadReadInterval);
		this.fileStateVerifier.addListener(new FileStateListener() {
			@Override
			public void updatedFile(FileStateEvent event) {
				tratarUpdatedFileEvent(event);
			}
		});
		this.listeners = new ArrayList<FileUpdateListener>();
	}

	@Override
	public void run() {
		fileStateVerifier.run();
	}

	/**
	 * Trace with DIFFERENT at t=0: a SAME at t=1000 is ignored, and a SAME at t=2500 fires once
	 * and clears the flag. A NEW fires at once and arms the timer, so a SAME two seconds later
	 * fires a second time.
	 */
	protected void tratarUpdatedFileEvent(FileStateEvent event) {
		// dispara o evento se for NEW (primeira verificação)
		if (event.getState() == FileReadingStatus.NEW) {
			this.ultimoDifferentTimestamp = System.currentTimeMillis();
			this.ocorreuDifferentRecentemente = true;
			fireEvent(event);
		}

		// se ocorreu DIFFERENT recentemente, faz a eferificação de tempo
		if (this.ocorreuDifferentRecentemente && (event.getState() == FileReadingStatus.SAME || event.getState() == FileReadingStatus.NEW)) {
			// verifica o último timestamp para ver se poderá notificar o
			// listener
			long tempoOUltimoDiferente = System.currentTimeMillis() - this.ultimoDifferentTimestamp;

			// The comparison uses >=, so exactly 2000 ms elapsed is enough to notify.
			if (tempoOUltimoDiferente >= CHECK_TIME) {
				fireEvent(event);
				this.ocorreuDifferentRecentemente = false;
			}
		}

		// se DIFFERENT atualiza a flag e o timestamp do último diferente
		if (event.getState() == FileReadingStatus.DIFFERENT) {
			this.ocorreuDifferentRecentemente = true;
			this.ultimoDifferentTimestamp = System.currentTimeMillis();
		}
	}

	private void fireEvent(FileStateEvent event) {
		for (FileUpdateListener listener : listeners) {
			listener.updatedFile(event);
		}
	}

	public void addListener(FileUpdateListener listener) {
		listeners.add(listener);
	}

	public void interrupt() {
		fileStateVerifier.interrupt();
	}

	public void start() {
		fileStateVerifier.start("");
	}
}
