/*
 * Measures elapsed wall-clock milliseconds between paired tic and toc calls and prints the result
 * to standard output. tic appends a start time and a label to two parallel lists, and toc removes
 * from the front of both, so the pairs match first-in first-out rather than nested.
 */
package br.gov.pb.mp.framework.util.logging;

import br.gov.pb.mp.framework.util.thread.ThreadUtil;

import java.util.LinkedList;

public class LogTime {

	private LinkedList<Long> startTime;

	private LinkedList<String> messages;

	private Class defaultClass;
	
	public LogTime(Class defaultClass) {
		if (defaultClass == null) {
			throw new NullPointerException();
		}
		startTime = new LinkedList<Long>();
		messages = new LinkedList<String>();
		this.defaultClass = defaultClass;
	}
	
	public void tic() {
		tic(defaultClass.getSimpleName());
	}
	
	public void tic(String msg) {
		startTime.add(System.currentTimeMillis());
		messages.add(msg);
	}
	
	public void toc() {
		assert messages.size() == startTime.size();
		String metodo = ThreadUtil.getLastMethodNamed(defaultClass);
		String message = messages.isEmpty() ? defaultClass.getSimpleName() : messages.removeFirst();
		if (startTime.isEmpty()) {
			System.out.println("É necessário executar o método tic() primeiro (" + metodo + ").");
		} else {
			// Takes the oldest pending start: after tic("a") then tic("b"), the first toc reports
			// "a".
			Long firstStartTime = startTime.removeFirst(); 
			System.out.println("Tempo de execução de " + (System.currentTimeMillis() - firstStartTime) + " ms (" + metodo + ") [" + message + "]");	
		}
	}

}
