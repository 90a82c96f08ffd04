/*
 * Tests ResourceUtil resource loading with classpath: and plain paths, filtering of directory
 * contents by extension and modification time, and the SystemException errors for a non-directory
 * and a missing classpath resource. Files are created in a per-test temporary folder through the
 * arquivo helper.
 */
package br.gov.pb.mp.framework.util.io;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.gov.pb.mp.framework.util.exception.SystemException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ResourceUtilTest {

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	/**
	 * Writes two newline-terminated lines and sets the modification time that lastModifiedFile
	 * compares.
	 */
	private File arquivo(String nome, long modificado) throws Exception {
		File f = pasta.newFile(nome);
		Files.write(f.toPath(), "a\nb\n".getBytes("UTF-8"));
		f.setLastModified(modificado);
		return f;
	}

	@Test
	public void carregaRecursos() throws Exception {
		// The classpath: prefix reads from the classpath. A plain path resolves to that file's
		// URL.
		assertTrue(ResourceUtil.resourceToString("classpath:/hibernate.properties").startsWith("hibernate."));
		File f = arquivo("a.txt", 1000);
		assertEquals(f.toURI().toURL(), ResourceUtil.getResource(f.getPath()));
		// With no separator argument the lines are joined with nothing between them. With "\n",
		// each line is followed by the separator.
		assertEquals("ab", ResourceUtil.resourceToString(f.getPath()));
		assertEquals("a\nb\n", ResourceUtil.resourceToString(f.toURI().toURL(), "\n"));
		// A stream with nothing buffered yet, as a slow or network one, is still read to its end.
		URL lento = new URL(null, "lento:a", new URLStreamHandler() {
			protected URLConnection openConnection(URL u) {
				return new URLConnection(u) {
					public void connect() { }
					public InputStream getInputStream() {
						InputStream dados = new ByteArrayInputStream("a\nb".getBytes());
						// Only read() is implemented, so available() keeps its InputStream default
						// of 0.
						return new InputStream() {
							public int read() throws IOException { return dados.read(); }
						};
					}
				};
			}
		});
		assertEquals("ab", ResourceUtil.resourceToString(lento));
	}

	@Test
	public void filtraArquivosDoDiretorio() throws Exception {
		File txt = arquivo("a.txt", 1000000);
		File gz = arquivo("b.tar.gz", 3000000);
		pasta.newFolder("pasta.txt");
		// With no filter the newest file wins. With "TXT" a.txt matches despite the case
		// difference, and the folder named pasta.txt is skipped by both methods.
		assertEquals(gz, ResourceUtil.lastModifiedFile(pasta.getRoot()));
		assertEquals(txt, ResourceUtil.lastModifiedFile(pasta.getRoot(), Collections.singletonList("TXT")));
		assertArrayEquals(new File[] { txt },
				ResourceUtil.listFilteredFiles(pasta.getRoot(), Collections.singletonList("txt")));
		// For b.tar.gz only "tar.gz" matches; "gz" alone does not, as the next line shows, so the
		// whole compound extension must match.
		assertTrue(ResourceUtil.hasExtension(gz, Arrays.asList("gz", "tar.gz")));
		assertFalse(ResourceUtil.hasExtension(gz, Arrays.asList("gz", "txt")));
	}

	@Test
	public void erros() throws Exception {
		File f = arquivo("a.txt", 1000);
		try {
			// A regular file where a directory is expected raises SystemException saying it must
			// be a directory.
			ResourceUtil.listFilteredFiles(f, null);
			throw new AssertionError();
		} catch (SystemException e) {
			assertTrue(e.getMessage().contains("must be a directory"));
		}
		try {
			// A missing classpath resource surfaces as a SystemException wrapping a
			// NullPointerException.
			ResourceUtil.getFile("classpath:nao-existe.txt");
			throw new AssertionError();
		} catch (SystemException e) {
			assertTrue(e.getCause() instanceof NullPointerException);
		}
	}
}
