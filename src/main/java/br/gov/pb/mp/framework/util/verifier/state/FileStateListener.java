package br.gov.pb.mp.framework.util.verifier.state;

/**
 * Called synchronously on the polling thread, so time spent here delays the next poll by the same
 * amount.
 */
public interface FileStateListener {

	/**
	 * Este método é chamado quando um evento é gerado no estado de um arquivo.
	 * Se o <b>state</b> possuir o um valor igual a:
	 *   -- NEW: Este é o primeiro registro de alteração no arquivo ou diretório.
	 *   -- SAME: O arquivo não sofreu alterações depois da última verificação.
	 *   -- DIFFERENT: O arquivo sofreu alterações depois da última verificação.
	 *   -- NOT_AVALIABLE: O arquivo ainda não está disponível para leitura (por algum motivo como acesso negado, por exemplo).
	 * @param event é um objeto do tipo FileStateEvent, que guarda o arquivo e o estado do mesmo.
	 */
	public abstract void updatedFile(FileStateEvent event);

}
