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
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileListReadyTest {

    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    private CountDownLatch iniciar(String extensao, AtomicReference<List<File>> recebidos) {
        final CountDownLatch latch = new CountDownLatch(1);
        FileListReady ready = new FileListReady(pasta.getRoot(), 100L, extensao);
        ready.addListener(files -> {
            recebidos.set(files);
            latch.countDown();
        });
        ready.start();
        return latch;
    }

    @Test
    public void entregaSoOsArquivosDaExtensao() throws Exception {
        File a = pasta.newFile("a.txt");
        File b = pasta.newFile("b.TXT");
        pasta.newFile("c.csv");
        AtomicReference<List<File>> recebidos = new AtomicReference<>();
        assertTrue(iniciar("txt", recebidos).await(10, TimeUnit.SECONDS));
        assertEquals(new HashSet<>(Arrays.asList(a, b)), new HashSet<>(recebidos.get()));
        assertEquals(2, recebidos.get().size());
    }

    @Test
    public void semArquivoNaoChamaOListener() throws Exception {
        pasta.newFile("c.csv");
        assertFalse(iniciar("txt", new AtomicReference<>()).await(1, TimeUnit.SECONDS));
    }
}
