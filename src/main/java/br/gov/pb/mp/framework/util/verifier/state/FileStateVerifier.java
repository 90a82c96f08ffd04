package br.gov.pb.mp.framework.util.verifier.state;

import br.gov.pb.mp.framework.util.exception.FileException;
import br.gov.pb.mp.framework.util.verifier.FileReadingStatus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Dispara eventos de acordo com condições definidas no diretório antes da leitura de um arquivo.
 * Envia o <b>estado</b> de um arquivo ou diretório para um ou mais observadores.
 *
 */
public class FileStateVerifier implements Runnable {

	/**
	 * Interval in milliseconds, used when the given value is null or 0. A negative value is kept
	 * and makes Thread.sleep throw IllegalArgumentException.
	 */
	private static final int DEFAULT_THREAD_READ_INTERVAL = 3000;
	private static Logger logger = Logger.getLogger(FileStateVerifier.class);

	/**
	 * Stays null until the first readable poll and is updated only when the status is not
	 * NOT_AVALIABLE.
	 */
	private Long lastModifiedTime;
	private List<FileStateListener> listeners;
	private File file;
	private volatile boolean started;
	private long threadReadInterval;
    long POST_UPDATE_TIME = (30 * 1000);// 30 segundos

	public FileStateVerifier(final File watchedFile,
			final Long threadReadInterval) throws FileException {
		this.started = false;
		this.listeners = new ArrayList<FileStateListener>();
		this.file = watchedFile;
		if ((threadReadInterval == null) || threadReadInterval.equals(0L)) {
			this.threadReadInterval = DEFAULT_THREAD_READ_INTERVAL;
		} else {
			this.threadReadInterval = threadReadInterval;
		}
		this.lastModifiedTime = null;
	}

	public FileStateVerifier(final File watchedFile) {
		this(watchedFile, null);
	}

	/**
	 * A thread que implementa a tarefa de ver se o arquivo ou diretório sob
	 * observação foi modificado, ou não. Após varrer o diretório ou arquivo, o
	 * estado associado a este será emitido aos observadores interessados na
	 * leitura destes eventos.
	 */
	public void run() {
		// The loop ends only after interrupt() clears started, which can take up to one interval.
		while (started) {
			processFile();
			try {
				Thread.sleep(getThreadReadInterval());
			} catch (InterruptedException e) {
				logger.error(e);
			}
		}
	}

	/**
	 * Verifica o arquivo ou diretório sob observação e emite o seu estado
	 * atual aos observadores.
	 */
	void processFile() {
		// A missing or unreadable target fires no event and leaves lastModifiedTime unchanged.
		if ((file == null) || !file.exists()) {
			logger.info("Arquivo/diretório '"
					+ (file == null ? "null" : file.getAbsolutePath())
					+ "' não foi encontrado.");
			return;
		}

		if ((file != null) && !file.canRead()) {
			logger.info("Sem permissões de leitura para arquivo/diretório: '"
					+ (file == null ? "null" : file.getAbsolutePath()) + "'.");
			return;
		}

		final File file = getFile();
		logger.debug("Procurando por atualizações no arquivo/diretório '"
				+ (file == null ? "null" : file.getAbsolutePath()) + "'.");

		// Read before getCurrentStatus. If the file changes in between, the earlier value is
		// stored and the next poll reports DIFFERENT.
		final long currentLastModified = file.lastModified();
		final FileReadingStatus status = getCurrentStatus();
		// Listeners run before lastModifiedTime is updated.
		fireEvent(new FileStateEvent(file, status));
		if (status != FileReadingStatus.NOT_AVALIABLE) {
			lastModifiedTime = currentLastModified;
		}
	}

	/**
	 * Antes de realizar o processamento de um arquivo, é verificado o estado
	 * deste.
	 *
	 *
	 * @return o estado de um arquivo - NOVO, EXISTENTE, ...
	 */
	FileReadingStatus getCurrentStatus() {
		final File file = getFile();

		if (!file.exists() || !file.canRead()) {
			return FileReadingStatus.NOT_AVALIABLE;
		}

		// Example: the first poll at t=1000 gives NEW, then SAME; after a write at t=2000 comes
		// DIFFERENT, then SAME again.
		if (lastModifiedTime == null) {
			return FileReadingStatus.NEW;
		}

		final long currentLastModified = file.lastModified();
		// Any change counts as DIFFERENT, including a timestamp that moves backwards.
		if (currentLastModified != lastModifiedTime) {
			return FileReadingStatus.DIFFERENT;
		}

		assert currentLastModified == lastModifiedTime.longValue();
		return FileReadingStatus.SAME;
	}

	private long getThreadReadInterval() {
		return threadReadInterval;
	}

	private File getFile() {
		return file;
	}

	/**
	 * Informa aos assinantes o estado atual do arquivo observado.
	 *
	 * @param event
	 *          o evento com o arquivo e o seu estado.
	 */
	private void fireEvent(FileStateEvent event) {

		for (FileStateListener listener : this.listeners) {
			// Null listeners are skipped.
			if (listener != null) {
				listener.updatedFile(event);
			}
		}
	}

	/**
	 * Permite que novos assinantes da informação de leitura de um arquivo
	 * apontado por getFile(), possam receber estes eventos.
	 *
	 * @param listener
	 */
	public void addListener(FileStateListener listener) {
		listeners.add(listener);
	}

	public void interrupt() {
		this.started = false;
	}

	public boolean isStarted() {
		return started;
	}

	public void start(String title) {
		this.started = true;
		// Each call starts another thread, so two calls run two loops over the same state.
		Thread t = new Thread(this, title);
		t.start();
	}
}
