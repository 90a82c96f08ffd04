/*
 * Runs a DirectoryVerifier on a temporary folder holding one .txt and one .csv file and checks
 * that its listeners get only the .txt file, and just once. The test polls for up to about ten
 * seconds for a first event, then waits 2.5 seconds more so a repeated announcement would be
 * caught, and the finally block interrupts the verifier whether or not the check passes.
 */
package br.gov.pb.mp.framework.util.verifier;

import static org.junit.Assert.assertEquals;

import br.gov.pb.mp.framework.util.verifier.state.FileStateEvent;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DirectoryVerifierTest {

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    @Test
    public void anunciaUmaVezOArquivoDaExtensao() throws Exception {
        File txt = pasta.newFile("a.txt");
        txt.setLastModified(1000000);
        pasta.newFile("b.csv");
        // A thread-safe list, as the listener may add to it from a thread other than the one that
        // asserts.
        final List<File> anunciados = new CopyOnWriteArrayList<File>();
        DirectoryVerifier verifier = new DirectoryVerifier(pasta.getRoot(), 100L, 100L,
                Collections.singletonList("txt"));
        verifier.addListener((FileStateEvent event) -> anunciados.add(event.getFile()));
        verifier.start("teste");
        try {
            for (int i = 0; i < 100 && anunciados.isEmpty(); i++) {
                Thread.sleep(100);
            }
            Thread.sleep(2500);
            assertEquals(Collections.singletonList(txt), anunciados);
        } finally {
            verifier.interrupt();
        }
    }
}
