package br.gov.pb.mp.framework.util.thread;

import org.apache.log4j.Logger;

public class ThreadUtil {

  private static Logger logger = Logger.getLogger(ThreadUtil.class);
  
	/**
	 * Método usado para obter o primeiro <b>StackTraceElement</b> da classe <b>clazz</b>
	 * encontrado na pilha de chamadas da thread atual.
	 * 
	 * @param clazz
	 * @return um objeto StackTraceElement que representa um elemento 
	 * da pilha de chamadas da classe <b>clazz</b>, ou null se não houver.
	 */
	public static StackTraceElement getLastStackTraceElement(Class clazz) {
		// The stack runs from the innermost call outward, so the first match is the most recent
		// frame of clazz.
		Thread t = Thread.currentThread();
		StackTraceElement[] stack = t.getStackTrace();
		for (StackTraceElement element : stack) {
			String className = clazz.getName();
			// The name must match exactly, so frames of nested or anonymous classes (Foo$1) do not
			// count.
			if (element.getClassName().equals(className)) {
				return element;
			}
		}
		return null;
	}
	
	public static String getLastMethodNamed(Class clazz) {
		StackTraceElement element = getLastStackTraceElement(clazz);
		// Throws NullPointerException when clazz is not on the stack. getLastMethodName returns
		// null instead.
		String method = element.getMethodName();
		// The result looks like "Foo:bar".
		return clazz.getSimpleName() + ":" + method;
	}
	
	/**
	 * 
	 * @param clazz
	 * @return o nome do método de onde se originou a chamada a getLastMethodName.
	 */
	public static String getLastMethodName(Class clazz) {
		StackTraceElement element = getLastStackTraceElement(clazz);
		if(element != null) {
			return element.getMethodName();
		}
		return null;
	}

	
	public static String getLastMethodOfFirstClass(Class clazz) {
		StackTraceElement element = getLastStackTraceElement(clazz);
		if (element != null) {
			return element.getMethodName();
		}
		return null;
	}

}
