/*
 * Turns property diffs into a small UTF-8 XML document for logging. serialize(Object, Object) gets
 * the diffs from ObjectDiffUtil, and serialize(List) writes one prop element per entry between obj
 * tags. Values holding markup characters are wrapped in CDATA.
 */
package br.gov.pb.mp.framework.util.log;

import br.gov.pb.mp.framework.util.reflection.ReflectionException;

import java.io.UnsupportedEncodingException;
import java.util.List;

public class ObjectSerializer {

	/**
	 * @param diffs
	 * @return
	 */
	public static byte[] serialize(List<ObjectDiff> diffs) {
					
				// A null list gives "<obj/>", while an empty list gives "<obj>\n</obj>".
				if(diffs == null)
					return convertToByteArray("<obj/>");
					
				StringBuilder sb = new StringBuilder();
				
				openHeader(sb);
							
				for (ObjectDiff diff : diffs) {
					
					addProperty(sb, diff);
				}
				
				closeHeader(sb);
					
				return convertToByteArray(sb.toString());
				
		}

	private static void addProperty(StringBuilder sb, ObjectDiff diff) {
		
		if(diff == null)
			return;
		
		String prev = diff.getPreviousPropertyValue();
		String current = diff.getNewPropertyValue();
		
		// When both sides are blank, nothing is written. Otherwise only the non-blank sides get a
		// prev or curr element.
		boolean printPrev = (prev != null && !prev.trim().equals("")); 
		boolean printCurrent = (current != null && !current.trim().equals(""));
		
		if(!printPrev && !printCurrent)
			return;
		
		sb.append("    <prop name=\""+diff.getPropertyName()+"\">\n");
		
		if(printPrev)
			sb.append("        <prev>"+getValueXML(diff.getPreviousPropertyValue())+"</prev>\n");
		
		if(printCurrent)
			sb.append("        <curr>"+getValueXML(diff.getNewPropertyValue())+"</curr>\n");
		
		sb.append("    </prop>\n");
	}
	
	private static String getValueXML(String value){
		
		if(value == null) return null;
		
		// Any of > < & " ' sends the value into CDATA, and other text is written unchanged.
		boolean hasGt = value.indexOf('>')!=-1;
		boolean hasLt = value.indexOf('<')!=-1;
		boolean hasAnd = value.indexOf('&')!=-1;
		boolean hasDoubleQuotes = value.indexOf('"')!=-1;
		boolean hasSingleQuote = value.indexOf('\'')!=-1;
		
		// "]]>" dentro do valor é dividido para não encerrar a seção CDATA
		if(hasGt || hasLt || hasAnd || hasDoubleQuotes || hasSingleQuote)
			return "<![CDATA["+value.replace("]]>", "]]]]><![CDATA[>")+"]]>";
		else
			return value;
	}

	private static void closeHeader(StringBuilder sb) {
		sb.append("</obj>");
		
	}

	private static void openHeader(StringBuilder sb) {
		sb.append("<obj>\n");
	}
	
	/**
	 * Patterned UTF-8.
	 * @param str
	 * @return
	 */
	private static byte[] convertToByteArray(String str){
		
		if(str == null)
			return null;
		
		byte[] bytes = null;
		try {
			// Every JVM must support UTF-8, so this lookup does not fail in practice.
			bytes = str.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		
		
		return bytes;
	}
	

	public static byte[] serialize(Object antes, Object depois) throws ReflectionException{
		List<ObjectDiff> diffInfoToLog = null;
		
		// Both null gives "<obj/>", and only antes null lists depois alone as a creation.
		// Otherwise the two are compared, and a null depois lists the old values.
		if (antes == null && depois == null) {
			diffInfoToLog = null;
		} else if (antes == null && depois != null) {
			diffInfoToLog = ObjectDiffUtil.diff(depois);
		} else {
			diffInfoToLog = ObjectDiffUtil.diff(antes, depois);
		}
		
		
		byte[] serializedObject = ObjectSerializer.serialize(diffInfoToLog);
		
		return serializedObject;
	}
}
