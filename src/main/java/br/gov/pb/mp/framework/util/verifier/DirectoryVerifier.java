package br.gov.pb.mp.framework.util.verifier;

import br.gov.pb.mp.framework.util.io.ResourceUtil;
import br.gov.pb.mp.framework.util.verifier.state.FileStateEvent;
import br.gov.pb.mp.framework.util.verifier.state.FileStateListener;
import br.gov.pb.mp.framework.util.verifier.state.FileStateVerifier;
import br.gov.pb.mp.framework.util.verifier.update.FileUpdateListener;
import br.gov.pb.mp.framework.util.verifier.update.FileUpdateVerifier;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Classe que é responsável por informar aos listeners de eventos quando uma condição 
 * que conduza ao estado de um arquivo ter acontecido. 
 *
 * O objetivo desta classe é detectar a conclusão da escrita de um arquivo, para eventual leitura. 
 * Desta forma, quando um evento do tipo FileStateEvent é repassado aos listeners, o arquivo está livre para ser lido.  
 *
 */
public class DirectoryVerifier implements FileStateListener,Runnable {

    private static final Logger logger = Logger.getLogger(DirectoryVerifier.class);

    /**
     * Holds lastModified milliseconds of the last file announced. Null means nothing has been
     * announced yet.
     */
    private Long lastProcessedFile = null;
    /**
     * Holds the directory timestamp of the last event acted on. It stays null until a non-empty
     * directory is seen.
     */
    private Long lastProcessedDirectory = null;
    private List<FileUpdateListener> listeners;
    private FileStateVerifier directoryStateVerifier;
    private final Long fileUnchangedCheckTime;
    private final List<String> extensions;
    private FileUpdateVerifier lastFileVerifier;


    public DirectoryVerifier(final File watchedDir,final Long dirCheckTime, final Long fileUnchangedCheckTime,final List<String> extensions) {
        this.extensions = extensions;
        this.listeners = new ArrayList<FileUpdateListener>();
        this.fileUnchangedCheckTime = fileUnchangedCheckTime;
        // A null or 0 dirCheckTime falls back to FileStateVerifier's 3000 ms default.
        this.directoryStateVerifier = new FileStateVerifier(watchedDir,dirCheckTime);
        this.directoryStateVerifier.addListener(this);
    }

    public DirectoryVerifier(final File watchedDir,final Long dirCheckTime, final Long fileUnchangedCheckTime) {
        this(watchedDir, dirCheckTime, fileUnchangedCheckTime,null);
    }

    public void addListener(FileUpdateListener listener){
        listeners.add(listener);
    }

	/**
	 * Este método é executado sempre que um objeto do tipo FileStateVerifier 
	 * emite um evento FileStateEvent.
	 * 
	 * É "ouvinte" de eventos, ou seja, é assinante de eventos gerados 
	 * por FileStateVerifier informando qual foi o último
	 * arquivo atualizado.
	 * 
	 * Note que o objeto directoryStateVerifier é responsável por 
	 * verificar alterações semânticas em estados de um arquivo.
	 */
	public void updatedFile(FileStateEvent event) {
		final File directory = event.getFile();

		final File mostRecentFile = ResourceUtil.lastModifiedFile(directory,this.extensions);
		if (mostRecentFile == null) {
			logger.debug("Diretório vazio: '"
					+ (directory == null ? "null" : directory.getAbsolutePath())
					+ "'.");
			return ;
		}
	
		logger.debug("Procurando atualizações no diretório: '"
				+ (directory == null ? "null" : directory.getAbsolutePath())
				+ "'.");
		
		logger.debug("Arquivo mais recente: '"
				+ (mostRecentFile == null ? "null" : mostRecentFile
						.getAbsolutePath()) + "'.");

		// This check comes after the empty-directory return, so an empty directory never advances
		// lastProcessedDirectory. Polls that report SAME end here.
		if (lastProcessedDirectory != null
				&& lastProcessedDirectory >= directory.lastModified()) {
			return;
		}
		lastProcessedDirectory = directory.lastModified();

		
		// Só executa aqui, quando foi gerado um evento pelo objeto directoryStateVerifier, para não ficar ocioso.
		final FileUpdateVerifier updateVerifier = new FileUpdateVerifier(
				mostRecentFile, this.fileUnchangedCheckTime);

		
		/**
		 * Desliga o foco em cima do último arquivo verificado.
		 */
		if (lastFileVerifier!=null) lastFileVerifier.interrupt();
		
		// Each directory change starts one verifier on the newest file. The previous verifier is
		// interrupted first, so only the newest file is followed.
		updateVerifier.addListener(new FileUpdateListener() {
			public void updatedFile(FileStateEvent event) {
				final File file = event.getFile();
				// && binds tighter than ||. DIFFERENT always fires, while SAME fires only when the
				// file is newer than lastProcessedFile.
				if (isLastProcessedTimestampCompatible(file.lastModified())
						&& (event.getState() == FileReadingStatus.SAME)
						|| (event.getState() == FileReadingStatus.DIFFERENT)) {
					fireFileIsRead(event);
					// Storing the timestamp keeps a later SAME for the same unchanged file from
					// being announced again.
					lastProcessedFile = file.lastModified();
					
					// This interrupts whichever verifier is current when the event arrives, which
					// may be a newer one than the verifier that fired.
					if(lastFileVerifier!=null) lastFileVerifier.interrupt();
				}
			}
		});
		updateVerifier.start();
		// The next directory event interrupts the verifier stored here.
		lastFileVerifier = updateVerifier;
	}

    private void fireFileIsRead(FileStateEvent event) {
        for(FileUpdateListener listener : listeners){
            listener.updatedFile(event);
        }
    }

    /**
     * Verifica se o arquivo atualmente sendo modificado possui um lasModifiedTimestamp superior ao da última modificação
     * anteriormente avaliada ou não foi modificado ainda. Com este método é possível verificar se um determinado arquivo
     * já foi processado ou não, levando-se em conta a sua data de modificação.
     *
     * @param lastModifiedTimestamp o tempo último em que o arquivo sob avaliação foi modificado.
     * @return <b>true</b> se o arquivo tiver uma timestamp de modificação maior que a último arquivo modificado,
     *         <b>true</b> se o arquivo nunca foi processado,
     *         <b>false</b> se o arquivo foi processado e sua data de modificação é anterior ou igual ao da última modificação
     */
    private boolean isLastProcessedTimestampCompatible(long lastModifiedTimestamp) {
        // With lastProcessedFile = 1000, a file at 1000 gives false and a file at 1001 gives true.
        return ( (lastProcessedFile == null) || (lastProcessedFile < lastModifiedTimestamp) );
    }
    
    // Algumas facilidades para ocultar a complexidade dos objetos executados em threads por diferentes classes.
	public void run() {
		// This runs the polling loop on the caller's thread. The loop returns at once unless
		// start(title) has already set started.
		directoryStateVerifier.run();
	}
	public void interrupt() {
		directoryStateVerifier.interrupt();
	}
	public boolean isStarted() {
		return directoryStateVerifier.isStarted();
	}
	public void start(String title) {
		this.directoryStateVerifier.start(title);
	}
}
