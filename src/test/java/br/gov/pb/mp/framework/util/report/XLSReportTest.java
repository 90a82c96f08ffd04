/*
 * Writes a one-sheet workbook through XLSReport into a temporary file, then reads it back with
 * JExcelApi to check each written label, number format, font, alignment, lock flag, image and
 * dimension.
 */
package br.gov.pb.mp.framework.util.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.gov.pb.mp.framework.util.report.XLSReport.XLSFormat;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import jxl.Cell;
import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.format.Alignment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XLSReportTest {

	@Rule
	public TemporaryFolder pasta = new TemporaryFolder();

	@Test
	public void escreveERelePlanilha() throws Exception {
		File png = pasta.newFile("img.png");
		// A blank 4×4 PNG is enough for setImage to embed one image.
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
		File xls = pasta.newFile("r.xls");
		try (OutputStream out = new FileOutputStream(xls)) {
			XLSReport r = new XLSReport(out, "Relatório");
			// XLSReport takes the row first: setLabel(1, 0) lands in row 1, column 0 and is read
			// back with getCell(0, 1), because jxl's getCell takes the column first.
			r.setLabel(0, 0, "simples");
			r.setLabel(1, 0, "negrito", r.getFonte("arial", 10, true), XLSFormat.JUSTIFY);
			r.setNumber(2, 0, 1234.5, "#,##0.00");
			r.setImage(3, 3, 1, 1, png);
			r.setColumnView(1, 30);
			r.setRowView(1, 600);
			r.setLocked(1, 0, true);
			// The workbook is written while the stream is still open, inside the try block.
			r.writeAndClose();
		}

		Workbook wb = Workbook.getWorkbook(xls);
		Sheet sheet = wb.getSheet(0);
		assertEquals("Relatório", sheet.getName());
		assertEquals("simples", sheet.getCell(0, 0).getContents());
		Cell negrito = sheet.getCell(0, 1);
		assertEquals("negrito", negrito.getContents());
		// 700 is the bold weight jxl reports, and the font name given as arial comes back as
		// Arial.
		assertEquals(700, negrito.getCellFormat().getFont().getBoldWeight());
		assertEquals("Arial", negrito.getCellFormat().getFont().getName());
		assertEquals(Alignment.JUSTIFY, negrito.getCellFormat().getAlignment());
		// setLocked, called after the label was written, still shows in that cell's format.
		assertTrue(negrito.getCellFormat().isLocked());
		NumberCell numero = (NumberCell) sheet.getCell(0, 2);
		assertEquals(1234.5, numero.getValue(), 0.0);
		assertEquals("#,##0.00", numero.getCellFormat().getFormat().getFormatString());
		assertEquals(1, sheet.getNumberOfImages());
		// Column 1's width of 30 and row 1's height of 600 read back unchanged.
		assertEquals(30, sheet.getColumnView(1).getDimension());
		assertEquals(600, sheet.getRowView(1).getSize());
		wb.close();
	}
}
