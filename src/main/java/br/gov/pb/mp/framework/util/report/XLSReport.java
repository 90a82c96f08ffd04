/*
 * Writes an Excel workbook with jxl to a given stream. The constructor creates the workbook and
 * one sheet, the setters add labels, numbers, images and sizes to that sheet, and writeAndClose
 * writes everything out. Nothing reaches the stream until writeAndClose, and the object can't be
 * used after that call. Fonts come from getFonte as a plain Object and setLabel casts them back to
 * WritableFont. Exceptions thrown by jxl are rethrown as SystemException.
 */
package br.gov.pb.mp.framework.util.report;

import br.gov.pb.mp.framework.util.exception.SystemException;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.VerticalAlignment;
import jxl.write.Label;
import jxl.write.NumberFormat;
import jxl.write.WritableCell;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableImage;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class XLSReport {
	
	public enum XLSFormat {

		JUSTIFY, LOCKED;

	}

	private WritableSheet sheet;
	
	private WritableWorkbook workbook;
	
	/**
	 * Maps upper-case names to jxl's built-in font names. For any other name, getFonte falls back
	 * to WritableFont.createFont.
	 */
	private static Map<String, Object> FONTES = new HashMap<String, Object>();
	
	static {
		
		FONTES.put("ARIAL", WritableFont.ARIAL);
		FONTES.put("TIMES", WritableFont.TIMES);
		FONTES.put("COURIER", WritableFont.COURIER);
		FONTES.put("TAHOMA", WritableFont.TAHOMA);
	}
	
	/**
	 * Only one sheet is created, at index 0, and every cell method writes to it.
	 */
	public XLSReport(OutputStream stream, String sheetName) {
		
		try {
			workbook = Workbook.createWorkbook(stream);
		} catch (Exception e) {
			throw new SystemException(e);
		}
		sheet = workbook.createSheet(sheetName, 0);
		
	}
	
	
	public void setLabel(int linha, int coluna, String label) {
		
		this.setLabel(linha, coluna, label, null);
		
	}
	
	public void setLabel(int linha, int coluna, String label, Object fonte) {
		
		this.setLabel(linha, coluna, label, fonte, new XLSFormat[0]);
		
	}
	
	/**
	 * The method takes (linha, coluna), but jxl's Label takes the column first, so the two are
	 * swapped here. With a null font the formatos are ignored and the cell gets the default
	 * format. Otherwise each call builds a new format, locked only when LOCKED is passed, and its
	 * vertical alignment ends as TOP.
	 */
	public void setLabel(int linha, int coluna, String label, Object fonte, XLSFormat... formatos) {
		
		try {
			
			if (fonte == null) {
				sheet.addCell(new Label(coluna, linha, label));
			} else {
				WritableCellFormat wcf = new WritableCellFormat((WritableFont) fonte);
				
				if (contemOpcao(formatos, XLSFormat.JUSTIFY)) {
					
					wcf.setAlignment(Alignment.JUSTIFY);
					wcf.setVerticalAlignment(VerticalAlignment.JUSTIFY);
				}
				
				wcf.setLocked(contemOpcao(formatos, XLSFormat.LOCKED));
				
				
				wcf.setVerticalAlignment(VerticalAlignment.TOP);
				
				sheet.addCell(new Label(coluna, linha, label, wcf));
			} 
			
		} catch (Exception e) {
			throw new SystemException(e);
		}
		
		
	}
	
	/**
	 * A null array counts as no options.
	 */
	private boolean contemOpcao(XLSFormat[] formatos, XLSFormat option) {
		
		if (formatos == null) {
			return false;
		}
		
		List<XLSFormat> list = Arrays.asList(formatos);
		return list.contains(option);
	}
	
	public void setImage(double linha, double coluna, double width, double height, File imagem) {
		
		WritableImage wi;
		try {
			wi = new WritableImage(linha, coluna, width, height, getByteArray(imagem));
		} catch (Exception e) {
			throw new SystemException(e);
		}
		sheet.addImage(wi);
		
		
	}
	
	/**
	 * mascaraStr is an Excel number pattern; for example, "#,##0.00" shows 1234.5 as 1,234.50. As
	 * in setLabel, coluna goes to jxl first.
	 */
	public void setNumber(int linha, int coluna, double n, String mascaraStr) {
		

	    NumberFormat numberFormat = new NumberFormat(mascaraStr);
	    WritableCellFormat mascara = new WritableCellFormat(numberFormat);
		try {
			
			WritableCell number = new jxl.write.Number(coluna, linha, n, mascara);
			sheet.addCell(number);
		} catch (Exception e) {
			
			throw new SystemException(e);
		}
	}
	
	public Object getFonte(String fontName, int tamanho) {
		
		return getFonte(fontName, tamanho, false, false);
	}

	public Object getFonte(String fontName, int tamanho, boolean isBold) {
		
		return getFonte(fontName, tamanho, isBold, false);
	}
	
	/**
	 * The name lookup ignores case, so "arial" finds ARIAL, but createFont receives the name as
	 * given.
	 */
	public Object getFonte(String fontName, int tamanho, boolean isBold, boolean isItalic) {
		
		Object fonte = FONTES.get(fontName.toUpperCase());
		
		if (fonte == null) {
			fonte = WritableFont.createFont(fontName);
		}
		
		return new WritableFont((WritableFont.FontName) fonte, tamanho, isBold ? WritableFont.BOLD : WritableFont.NO_BOLD, isItalic);
	}
	
	
	/**
	 * Must be the last call: it writes the whole workbook to the stream and then closes the
	 * workbook.
	 */
	public void writeAndClose() {
		
		try {
			workbook.write();
			workbook.close();
		} catch (Exception e) {
			throw new SystemException(e);
		}
	}
	
	public void setColumnView(int column, int width) {
		
		sheet.setColumnView(column, width);
	}
	
	public void setRowView(int row, int height) {
		
		try {
			sheet.setRowView(row, height);
		} catch (Exception e) {
			
			throw new SystemException(e);
		}
	}
	
	/**
	 * Gives the cell its own copy of its format with the lock set, so other cells sharing that
	 * format keep theirs. A cell with no format is left as it is.
	 */
	public void setLocked(int row, int column, boolean isLocked) {
		
		WritableCell cell = sheet.getWritableCell(column, row);
		WritableCellFormat formato = null;
		if (cell instanceof WritableCellFormat) {
			formato = (WritableCellFormat) cell;
		} else {
			formato = (WritableCellFormat) cell.getCellFormat();
		}
		if (formato != null) {
		
			try {
				WritableCellFormat copia = new WritableCellFormat(formato);
				copia.setLocked(isLocked);
				cell.setCellFormat(copia);
			} catch (Exception e) {
				throw new SystemException(e);
			}
		}
	}
	
	/**
	 * Reads the whole file in chunks of up to 1024 bytes. For each chunk it copies the old bytes
	 * and the new ones into a fresh array. For example, a 2500-byte file read as 1024, 1024 and
	 * 452 bytes yields arrays of 1024, 2048 and 2500 bytes.
	 */
	public byte[] getByteArray(File arquivo) throws Exception {
		FileInputStream file = new FileInputStream(arquivo);
		byte[] aux = new byte[1024];
		byte[] total = null;
		int cont;
		
		while ((cont = file.read(aux)) > 0) {
			if (total != null) {
				byte[] buffer = new byte[total.length + cont];
				int pos = 0;
				for (; pos < total.length; pos++) {
					buffer[pos] = total[pos];
				}
				for (int pos2 = 0; pos2 < cont; pos2++) {
					buffer[pos2 + total.length] = aux[pos2];
				}
				total = buffer;
			} else {
				total = Arrays.copyOf(aux, cont);
			}
			aux = new byte[1024];
		}
		file.close();
		// An empty file reads nothing and gives an empty array.
		if (total == null) total = new byte[0];
		System.out.println("Saida: " + total.length);
		return total;
	}
}
