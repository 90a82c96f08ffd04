package br.gov.pb.mp.framework.util.io;

import br.gov.pb.mp.framework.util.exception.SystemException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

/**
 * Resolves paths to URLs. Paths with the "classpath:" prefix use the context class loader, and all
 * other paths use the filesystem.
 */
public class ResourceUtil {

	private static String CLASSPATH_PREFIX = "classpath:"; 
	
	/**
	 * <p> Método similar a <code>getResource(String)</code> da classe <code>ClassLoader</code> só<br>
	 * que com suporte ao recurso prefixado com 'classpath:'. Caminhos sem esse prefixo
	 * são tratados como arquivos do sistema de arquivos. Exemplos de suporte:</p>
	 * <code>
	 * <li> htdocs/teste/teste.txt </li>
	 * <li> /usr/local/webapps/htdocs/teste/teste.txt </li>
	 * <li> conf.properties </li>
	 * <li> classpath:briefcase.txt </li>
	 * </code>
	 * @param path
	 * @return
	 */
	public static URL getResource(String path){
		
		// é recurso classpath
		if(path.startsWith(CLASSPATH_PREFIX))
			return classpathResource(path.replace(CLASSPATH_PREFIX, ""));

		// Any path without the prefix becomes a file URL, whether or not the file exists.
		try {
			return filesystemResource(path);
		} catch (MalformedURLException e) {
			throw new SystemException(e);
		}
		
	}
	
	
	
	public static String resourceToString(String path){
		URL url = ResourceUtil.getResource(path);
		return resourceToString(url);
	}
	
	private static URL classpathResource(String path){
		// ClassLoader.getResource takes names without a leading slash, so "classpath:/a.txt" and
		// "classpath:a.txt" resolve the same.
		if(path.length()>=1 && path.charAt(0) == '/') path = path.substring(1);
		// Returns null when no such resource exists on the class path.
		URL resource = Thread.currentThread().getContextClassLoader().getResource(path);
		return resource;
	}
	
	private static URL filesystemResource(String path) throws MalformedURLException {
		File file = new File(path);
		return file.toURI().toURL();
	}
	
	public static String resourceToString(URL url) {
		return resourceToString(url, null);
	}
	
	
	public static String resourceToString(URL url,String newline) {
		try (InputStream openStream = url.openStream()) {
			// No charset is given, so bytes are decoded with the platform default charset.
			BufferedReader reader = new BufferedReader(new InputStreamReader(openStream));
			
			StringBuffer buf = new StringBuffer();
			// Lines are joined with no separator unless newline is given. For example, lines "a"
			// and "b" with "\n" give "a\nb\n".
			String linha;
			while((linha = reader.readLine()) != null){
				
				buf.append(linha);
				if(newline != null)
					buf.append(newline);
			}
			
			return buf.toString();
		
		} catch (IOException e) {
			throw new SystemException(e);
		}
	}
	
	
	/**
	 * Retorna o arquivo mais recentemente modificado dado um diretorio.
	 * Não haverá filtro de extensões.
	 * 
	 * @param directory
	 * @return
	 */
	public static File lastModifiedFile(File directory){
		// An empty list means every file matches, because hasExtension over no extensions returns
		// true.
		return lastModifiedFile(directory, Arrays.asList(new String[]{}));
	}
	
	
	/**
	 * Retorna o arquivo mais recentemente modificado dado um diretorio.
	 * Só serão considerados arquivos cujo nome termine com todas as extensões
	 * passadas na List de String extensoes.
	 * 
	 * @param directory
	 * @return
	 */
	public static File lastModifiedFile(File directory, List<String> extensoes){
		
		checkDirectory(directory);

		File[] files = listFilteredFiles(directory, extensoes);
		// listFiles returns null if the directory cannot be read.
		if(files == null)
			return null;
		
		Long lastModifiedTime = null;
		File lastFile = null;
		for (File file : files) {
			// On equal timestamps the first file listed wins. A directory with no matching files
			// gives null.
			if( lastModifiedTime == null || file.lastModified() > lastModifiedTime ){
				lastFile = file;
				lastModifiedTime = file.lastModified();
			}
		}
		
		return lastFile;
	}
	
	/**
	 * Retorna os arquivos de um diretorio filtrados por uma lista de extensoes.
	 * 
	 * @param directory
	 * @param extensions
	 * @return
	 */
	public static File[] listFilteredFiles(File directory, final List<String> extensions){
		
		checkDirectory(directory);
		
		File[] files = directory.listFiles(new FileFilter() {
			public boolean accept(File file) {
				
				// A null list disables filtering. Directories are never returned, even when their
				// names match.
				if(extensions != null && !hasExtension(file, extensions))
					return false;
				
				return file.isFile();
			}
		});
		
		return files;
	}
	
	public static boolean hasExtension(File file, List<String> extensions){
		// The name must end with every extension, not with any one of them. For example,
		// "a.tar.gz" matches ["gz", "tar.gz"].
		for (String extension : extensions) {
			if(!hasExtension(file, extension))
				return false;
		}
		return true;
	}
	
	public static boolean hasExtension(File file, String extension){
		if(extension == null || file == null)
			return false;
		
		String upperExtension = extension.toUpperCase();
		String filename = file.getName();
		
		// This is a case-insensitive suffix test with no dot required, so "txt" matches both
		// "notes.TXT" and "mytxt".
		return ( filename.toUpperCase().endsWith(upperExtension) );
	}
	
	
	private static void checkDirectory(File directory){
		// Fails for null, for a missing path, and for a regular file.
		if(directory == null || !directory.isDirectory())
			throw new SystemException("This path must be a directory: '"+(directory == null ? null : directory.getAbsolutePath())+"'.");
	}
	public static File getFile(String path) {
		try {
			// A missing classpath resource yields a null URL here. That surfaces as a
			// SystemException wrapping the NullPointerException. Non-file URLs also fail in the
			// File constructor.
			return new File (getResource(path).toURI());
		} catch (Exception e) {
			throw new SystemException(e);
		}
	}
	
}
