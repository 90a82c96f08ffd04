/*
 * Tests FileListReady on a temporary folder. With eight files of extension txt in either letter
 * case plus one .csv, its listeners must be called once with exactly those eight files. With no
 * matching file they must not be called within a second. iniciar builds the verifier as a subclass
 * that sleeps after each incTotalReady, adds a listener that counts calls, stores the list and
 * releases a latch, and then starts it; each test waits on that latch.
 */
package br.gov.pb.mp.framework.util.verifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.gov.pb.mp.framework.util.verifier.filelist.FileListReady;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileListReadyTest {

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    /**
     * Counted by the listener; a second call would mean the file list was delivered twice.
     */
    private final AtomicInteger chamadas = new AtomicInteger();

    private CountDownLatch iniciar(String extensao, AtomicReference<List<File>> recebidos) {
        final CountDownLatch latch = new CountDownLatch(1);
        // A pause after each count widens the gap between the count and its check, as a busy
        // machine does, so that the verifier threads meet there.
        FileListReady ready = new FileListReady(pasta.getRoot(), 100L, extensao) {
            @Override
            protected void incTotalReady() {
                super.incTotalReady();
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag that sleep cleared on being interrupted.
                    Thread.currentThread().interrupt();
                }
            }
        };
        ready.addListener(files -> {
            chamadas.incrementAndGet();
            recebidos.set(files);
            latch.countDown();
        });
        ready.start();
        return latch;
    }

    @Test
    public void entregaSoOsArquivosDaExtensaoUmaVez() throws Exception {
        // b.TXT is upper case, so the expected set checks that the extension match ignores case.
        HashSet<File> txt = new HashSet<>(Arrays.asList(pasta.newFile("b.TXT")));
        for (int i = 0; i < 7; i++) {
            txt.add(pasta.newFile(i + ".txt"));
        }
        pasta.newFile("c.csv");
        AtomicReference<List<File>> recebidos = new AtomicReference<>();
        assertTrue(iniciar("txt", recebidos).await(10, TimeUnit.SECONDS));
        // Waits half a second after the first call so that a duplicate call would be counted
        // before the check.
        Thread.sleep(500);
        assertEquals(1, chamadas.get());
        assertEquals(txt, new HashSet<>(recebidos.get()));
        // Checks the size as well as the set, so a file listed twice would fail: 8 files are
        // expected.
        assertEquals(8, recebidos.get().size());
    }

    @Test
    public void semArquivoNaoChamaOListener() throws Exception {
        pasta.newFile("c.csv");
        // await returns false on timeout, meaning the listener never ran.
        assertFalse(iniciar("txt", new AtomicReference<>()).await(1, TimeUnit.SECONDS));
    }
}
