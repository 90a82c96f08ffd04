package br.gov.pb.mp.framework.util.exception;

import br.gov.pb.mp.framework.util.FrameworkUtilConstants;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class ExceptionParameters {

	private List<String> parameters = new ArrayList<>();
	
	private String key;
	
	
	public ExceptionParameters(String message) {
		// A null or empty message is rejected with a NullPointerException whose text is a message
		// key.
		if(message == null || message.equals(""))
			throw new NullPointerException(FrameworkUtilConstants.ERROR_PREFIX + "message.null");
		
		// Text before the first ':' becomes the key and the text after it is split on '|'. For
		// example, "a.b:x|y" gives key "a.b" and parameters [x, y]. Without ':', the whole message
		// is the key.
		int indexOfColon = message.indexOf(":");
		if(indexOfColon == -1)
			this.key = message;
		else{
			String[] colonSplit = message.split(":", 2);
			String key = colonSplit[0];
			String parameters = colonSplit[1];
			
			this.key = key;
			
			String[] parametersSplit = parameters.split("\\|");
			for (int i = 0; i < parametersSplit.length; i++) {
				String param = parametersSplit[i];
				this.parameters.add(param);
			}
		}
	}


	public List<String> getParameters() {
		return parameters;
	}


	public String[] getParametersArray() {
		List<String> parameters = getParameters();
		String[] array = parameters.toArray(new String[parameters.size()]);
		return array;
	}


	public void setParameters(List<String> parameters) {
		this.parameters = parameters;
	}
	
	public String getKey() {
		return key;
	}
	
	public void setKey(String key) {
		this.key = key;
	}
	
	
}
