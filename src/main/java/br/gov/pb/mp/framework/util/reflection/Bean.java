package br.gov.pb.mp.framework.util.reflection;

import br.gov.pb.mp.framework.util.FrameworkUtilConstants;
import br.gov.pb.mp.framework.util.date.DateUtil;
import br.gov.pb.mp.framework.util.exception.SystemException;
import br.gov.pb.mp.framework.util.string.StringUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.ConvertUtils;
import org.apache.log4j.Logger;

/**
 * Util para reflexão de objetos.<br>
 * Possui métodos utilitários com reflexão em java para carregar/copiar
 * propriedades de um objeto para outro ou com classes.
 * 
 */
public class Bean {

	private Bean() { }
	
	/**
	 * Placeholder modes for substituiModelo: two pipe parts is name|default, three is
	 * flag|ifTrue|ifFalse, anything else is a plain name.
	 */
	private static final long OPERACAO_DEFAULT = 0L;

	private static final long OPERACAO_SIMPLES = 1L;

	private static final long OPERACAO_TERNARIA = 2L;

	private static Logger logger = Logger.getLogger(Bean.class);

	/**
	 * Only letters, digits, underscore, dot and pipe may appear inside the braces. "{a b}" does
	 * not match and stays in the text unchanged.
	 */
	private static Pattern padrao = Pattern.compile("\\{[a-zA-Z0-9_\\.\\|]+}");

	/**
	 * The match is non-greedy over any characters, so "{a} {b}" gives two matches and default
	 * values may contain spaces.
	 */
	private static Pattern padraoModelo = Pattern.compile("\\{(.*?)\\}");

	public static Package getPackage(Class clazz) {
		return clazz.getPackage();
	}

	/**
	 * True when commons-beanutils has a converter registered for the type. That decides whether to
	 * copy a value directly or to recurse into it.
	 */
	public static boolean isPrimitivo(Class type) {
		return ConvertUtils.lookup(type) != null;
	}

	@SuppressWarnings("unchecked")
	public static void copyProperties(Object to, Object from, List<String> deniedProperties) {
		if (deniedProperties == null) {
			deniedProperties = new ArrayList<String>();
		} else {
			deniedProperties = new ArrayList<String>(deniedProperties);
		}

		deniedProperties.add("class");
		try {
			Map<String, Object> props = getPropertiesMap(from);
			for (String propName : props.keySet()) {
				Object propValue = props.get(propName);

				if (propValue != null) {
					if (!deniedProperties.contains(propName)) {
						BeanUtils.copyProperty(to, propName, propValue);
					}
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Sem a recursão. Os atributos são apenas cópia umas das outras (se forem
	 * diferentes, está ok).
	 * 
	 * @param clazz
	 *            classe do objeto destino
	 * @param objetos
	 *            Lista de objetos fonte.
	 * @param allowedPropertiesArray
	 *            Propriedades que serão copiadas. Se a propriedade não estiver
	 *            na lista, não será copiada.
	 * @return lista de objetos destino.
	 */
	@SuppressWarnings("unchecked")
	public static List copyPropertiesList(Class clazz, List objetos, String... allowedPropertiesArray) {
		// A null array gives an empty allowed list, so each result is a fresh instance with
		// nothing copied.
		List<String> allowedProperties = new ArrayList<String>();
		if (allowedPropertiesArray != null) {
			for (String prop : allowedPropertiesArray) {
				allowedProperties.add(prop);
			}
		}
		return copyPropertiesList(clazz, objetos, allowedProperties);
	}

	/**
	 * Sem a recursão. Os atributos são apenas cópia umas das outras (se forem
	 * diferentes, está ok).
	 * 
	 * @param clazz
	 *            classe do objeto destino
	 * @param objetos
	 *            Lista de objetos fonte.
	 * @param allowedProperties
	 *            Propriedades que serão copiadas. Se a propriedade não estiver
	 *            na lista, não será copiada.
	 * @return lista de objetos destino.
	 */
	@SuppressWarnings("unchecked")
	public static List copyPropertiesList(Class clazz, List objetos, List<String> allowedProperties) {
		// Returns one new instance per source element, in the same order.
		List novaLista = new ArrayList();
		for (Object objeto : objetos) {
			novaLista.add(copyPropertiesClass(clazz, objeto, allowedProperties));
		}

		return novaLista;
	}

	/**
	 * @param clazz
	 *            classe do objeto destino
	 * @param obj
	 *            objeto fonte.
	 * @param allowedProperties
	 *            Propriedades que serão copiadas. Se a propriedade não estiver
	 *            na lista, não será copiada.
	 * @return objeto destino.
	 */
	public static Object copyPropertiesClass(Class clazz, Object obj, List<String> allowedProperties) {
		// Only listed names are copied. Dotted paths like "a.b" work because setProperty creates
		// missing intermediates. Null source values are skipped. Read failures propagate, but
		// write failures are ignored.
		if (allowedProperties == null) {
			allowedProperties = new ArrayList<String>();
		}
		Object novo = newInstance(clazz);
		for (String allowedPropName : allowedProperties) {
			Object value = getProperty(obj, allowedPropName);
			if (value != null) {
				try {
					// The setter is chosen by the value's runtime class, so a subclass value still
					// matches a setter that takes its supertype.
					setProperty(novo, allowedPropName, value, value.getClass());
				} catch (Exception e) {
				}
			}

		}
		return novo;
	}

	@SuppressWarnings("unused")
	private static boolean containsProperty(String propName, List<String> allowedProperties) {
		for (String prop : allowedProperties) {
			if (prop.startsWith(propName + ".") || prop.equals(propName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @param deniedProperties
	 *            Propriedades que NÃO serão copiadas. Se a propriedade estiver
	 *            na lista, não será copiada.
	 */
	@SuppressWarnings("unchecked")
	public static void copyPropertiesRecursive(Object to, Object from, List<String> deniedProperties) {
		if (deniedProperties == null) {
			deniedProperties = new ArrayList<String>();
		} else {
			deniedProperties = new ArrayList<String>(deniedProperties);
		}

		deniedProperties.add("class");
		try {
			Map<String, Object> props = getPropertiesMap(from);
			for (String propName : props.keySet()) {
				Object propValue = props.get(propName);

				if (propValue != null) {
					if (!deniedProperties.contains(propName)) {
						Class propClass = propValue.getClass();
						if (isPrimitivo(propClass) || propValue.getClass().equals(Date.class)) {
							BeanUtils.copyProperty(to, propName, propValue);
						} else {
							try {
								// cria uma nova sub-instancia e a copia.
								Object newInstance = propClass.newInstance();
								if (propValue instanceof Collection) {
									// os itens da coleção são copiados para a nova instância.
									((Collection) newInstance).addAll((Collection) propValue);
								} else {
									copyPropertiesRecursive(newInstance, propValue, deniedProperties);
								}
								BeanUtils.copyProperty(to, propName, newInstance);
							} catch (Exception e) {
								logger.error("não pôde copiar propriedade " + propName, e);
							}
						}
					}
				}
			}
		} catch (Exception e) {

		}

	}

	@SuppressWarnings("unchecked")
	public static void setProperty(Object obj, String property, Object value) {
		setProperty(obj, property, value, value.getClass());
	}

	@SuppressWarnings("unchecked")
	public static void setProperty(Object obj, String property, Object value, Class setClass) {
		if (obj == null) {
			throw new NullPointerException();
		}
		try {
			int ponto = property.indexOf('.');
			while (ponto != -1) {
				String prop1 = property.substring(0, ponto);
				Object obj1 = getProperty(obj, prop1);
				String resto = property.substring(ponto + 1, property.length());
				ponto = resto.indexOf('.');

				if (obj1 == null) {
					String setterName = getMethodSetterName(prop1);
					// getMethodByName returns the last method with that name, so an overloaded
					// setter makes the created type depend on method order.
					Class prop1Class = getParameterClass(obj.getClass(), setterName);

					Object newObj = newInstance(prop1Class);
					setProperty(obj, prop1, newObj, prop1Class);
					obj1 = newObj;
				}

				obj = obj1;
				property = resto;
			}
			Class clazz = obj.getClass();
			Method method = getSetterMethod(clazz, property, setClass);
			// Fallback: a String "true" or "false" is retried against a setter taking Boolean and
			// converted. A setter taking primitive boolean is never matched.
			if (method == null) {
				method = getSetterMethodByInferValue(clazz, property, value);
				if (method == null) {
					throw new SystemException("Erro ao tentar atribuir propriedade " + property + " na classe "
							+ clazz.getSimpleName() + ".");
				} else {
					value = getValueByType(value, method.getParameterTypes()[0]);
				}
			}

			if (method == null) {
				throw new SystemException("Método não encontrado.");
			}

			method.invoke(obj, value);
		} catch (NullPointerException e) {
			throw e;
		} catch (Exception e) {
			throw new SystemException(e, "error.reflection.object.cound-not-load-property");
		}
	}

	@SuppressWarnings("unchecked")
	private static Object getValueByType(Object value, Class returnType) {
		if (value == null || returnType == null) {
			return null;
		}
		if (returnType.equals(Boolean.class)) {
			return new Boolean(value.toString());
		}
		return value;
	}

	@SuppressWarnings("unchecked")
	private static Method getSetterMethodByInferValue(Class clazz, String property, Object value) {
		if (value == null || !(value instanceof String)) {
			return null;
		}
		String val = (String) value;
		if (StringUtils.in(val, "false", "true")) {
			return getSetterMethod(clazz, property, Boolean.class);
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static Class getParameterClass(Class clazz, String methodName) {

		Method m = getMethodByName(clazz, methodName);
		Class prop1Class = m.getParameterTypes()[0];
		return prop1Class;
	}

	@SuppressWarnings("unchecked")
	private static Method getSetterMethod(Class clazz, String property, Class setClass) {

		String methodSetterName = getMethodSetterName(property);
		// Searches public methods, inherited ones included, and returns the first match. A
		// parameter of type Object accepts any value, while primitive parameters never match a
		// wrapper class.
		Method[] methods = clazz.getMethods();
		for (Method method : methods) {

			Class[] parameterTypes = method.getParameterTypes();
			if (method.getName().equals(methodSetterName) && parameterTypes.length == 1
					&& parameterTypes[0].isAssignableFrom(setClass)) {
				return method;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	public static Object getProperty(Object obj, String property) {
		if (obj == null) {
			throw new NullPointerException();
		}
		try {

			int ponto = property.indexOf('.');
			while (ponto != -1) {
				String prop1 = property.substring(0, ponto);
				Object obj1 = getProperty(obj, prop1);
				String resto = property.substring(ponto + 1, property.length());

				ponto = resto.indexOf('.');
				obj = obj1;
				property = resto;
			}

			Class clazz = obj.getClass();
			Method method = clazz.getMethod(getMethodGetterName(property));
			/*
			 * Se a propriedade não tiver um GET queda exceção de
			 * NoSuchMethodException
			 */
			Object resp = null;

			resp = method.invoke(obj);
			return resp;
		} catch (NullPointerException e) {
			throw e;
		} catch (Exception e) {
			throw new SystemException(e, "error.reflection.object.could-not-load-property");
		}
	}

	/**
	 * Names of public, non-static, no-argument getters, getClass included as "class". The order
	 * follows getMethods, so it is not fixed. Null input returns null.
	 */
	public static List<String> getPropertiesList(Object obj) throws ReflectionException {
		if (obj == null) {
			return null;
		}
		List<String> props = new ArrayList<String>();
		try {
			Method[] methods = obj.getClass().getMethods();
			for (int i = 0; i < methods.length; i++) {
				Method method = methods[i];
				if (notSpecificMethod(method)) {
					continue;
				}
				String propName = methodNameToPropName(method.getName());
				props.add(propName);
			}
			return props;
		} catch (Exception e) {
			throw new ReflectionException(e, "Could not load properties map.");
		}
	}

	/**
	 * @throws SystemException
	 *             se não conseguir carregar as propriedades.
	 */
	public static Map<String, Object> getPropertiesMap(Object obj) {
		return getPropertiesMap(obj, (Class[]) null);
	}

	@SuppressWarnings("unchecked")
	public static Map<String, Object> getPropertiesMap(Object obj, Class... ignoreAnnotation) {
		if (obj == null) {
			return null;
		}
		Map<String, Object> props = new HashMap<String, Object>();
		if (obj instanceof Map) {
			props.putAll((Map) obj);
			return props;
		}

		try {
			Method[] methods = obj.getClass().getMethods();
			metodos: for (int i = 0; i < methods.length; i++) {
				Method method = methods[i];
				if (notSpecificMethod(method)) {
					continue;
				}
				if (ignoreAnnotation != null) {
					for (Class anno : ignoreAnnotation) {
						if (ignoreAnnotation != null && method.isAnnotationPresent(anno)) {
							continue metodos;
						}
					}
				}
				String propName = methodNameToPropName(method.getName());
				Object resp = null;

				resp = method.invoke(obj);

				props.put(propName, resp);
			}
			return props;
		} catch (Exception e) {
			throw new SystemException(e, "Could not load properties map.");
		}
	}

	/**
	 * True means skip: the method is not public, is static, does not start with "get", or takes
	 * parameters.
	 */
	private static boolean notSpecificMethod(Method method) {
		if (!Modifier.isPublic(method.getModifiers()) || Modifier.isStatic(method.getModifiers())
				|| !method.getName().startsWith("get")) {
			return true;
		}
		if (method.getName().startsWith("get") && method.getParameterTypes().length != 0) {
			return true;
		}
		return false;
	}

	private static String methodNameToPropName(String methodName) {
		String name = methodName.substring("get".length());
		// Lowers only the first character: getNomeCompleto gives nomeCompleto, and getURL gives
		// uRL.
		return (name.charAt(0) + "").toLowerCase() + name.substring(1);
	}

	/**
	 * Obtém o nome completo do getter de uma determinada propriedade. <br/>
	 * Exemplo: getMethodGetterName("uf") irá retornar "getUf";
	 */
	public static String getMethodGetterName(String propertyName) {
		return getterOrSetterName(propertyName, "get");
	}

	/**
	 * Obtém o nome completo do setter de uma determinada propriedade <br/>
	 * Exemplo: getMethodSetterName("uf") irá retornar "setUf";
	 */
	public static String getMethodSetterName(String propertyName) {
		return getterOrSetterName(propertyName, "set");
	}

	public static String getterOrSetterName(String propertyName, String prefix) {
		// An empty name is rejected the same way as null.
		if (propertyName == null || propertyName.equals("")) {
			throw new NullPointerException("null property name.");
		}

		String firstLetter = (propertyName.charAt(0) + "").toUpperCase();
		if (propertyName.length() == 1) {
			return prefix + firstLetter;
		}

		return prefix + firstLetter + propertyName.substring(1);
	}

	/**
	 * Pega as anotações da propriedade do getter do método.
	 */
	@SuppressWarnings("unchecked")
	public static Annotation[] getTheGetterMethodAAnnotation(Class<? extends Annotation> annotation, Class<?> clazz,
			String propertyName) throws ReflectionException {
		if (annotation == null) {
			throw new NullPointerException("Null class object.");
		}

		try {
			Method method = clazz.getMethod(getMethodGetterName(propertyName));

			Annotation[] annotations = method.getAnnotations();
			return annotations;
		} catch (Exception e) {
			throw new ReflectionException(e, "");
		}
	}

	@SuppressWarnings("unchecked")
	public static Object newInstance(Class clazz) {
		try {

			Object newInstance = clazz.newInstance();
			return newInstance;
		} catch (Exception e) {
			throw new SystemException(e, FrameworkUtilConstants.ERROR_PREFIX + ".reflection.new-instance");
		}
	}

	/**
	 * Obtém o método pelo nome.<br>
	 * Se houver mais de um método com mesmo nome, irá registrar um aviso no log e
	 * retornará o último método encontrado.
	 */
	@SuppressWarnings("unchecked")
	public static Method getMethodByName(Class clazz, String nomeMetodo) {
		return getMethodByName(clazz, nomeMetodo, false);
	}

	@SuppressWarnings("unchecked")
	public static Method getMethodByName(Class clazz, String nomeMetodo, boolean onlyDeclared) {
		Method[] methods = null;
		if (!onlyDeclared) {
			methods = clazz.getMethods();
		} else {
			methods = clazz.getDeclaredMethods();
		}
		if (methods == null) {
			return null;
		}
		int quantidadeMetodos = 0;
		Method metodoEncontrado = null;
		for (Method method : methods) {
			if (method.getName().equals(nomeMetodo)) {
				quantidadeMetodos++;
				metodoEncontrado = method;
			}
		}
		if (quantidadeMetodos > 1) {
			logger.info("Existe mais de um método com nome " + nomeMetodo + " na classe " + clazz.getSimpleName()
					+ ". Isso pode criar matches incorretos da autorização.");
		}

		return metodoEncontrado;
	}

	/**
	 * True for null, or when every getter other than getClass returns null. Any primitive getter
	 * yields a boxed non-null value, which makes the result false.
	 */
	public static boolean hasOnlyNullProperties(Object subEntity) {
		if (subEntity == null) {
			return true;
		}
		Map<String, Object> props;
		try {
			props = getPropertiesMap(subEntity);
		} catch (Exception e) {
			throw new SystemException(e);
		}
		for (String prop : props.keySet()) {
			if (prop.equals("class")) {
				continue;
			}
			Object value = props.get(prop);
			if (value != null) {
				return false;
			}
		}
		return true;
	}

	/**
	 * A failed read counts as null, so the write is still tried. The value must be non-null
	 * because its class selects the setter. A null obj does nothing.
	 */
	public static void setIfNull(Object obj, String property, Object value) {
		if (obj != null) {
			Object propValue = null;
			try {
				propValue = getProperty(obj, property);
			} catch (Exception e) {

				propValue = null;
			}
			if (propValue == null) {

				setProperty(obj, property, value, value.getClass());
			}
		}
	}

	@SuppressWarnings("unchecked")
	public static Object getAttribute(Object obj, String attName) {
		Field field;
		try {
			field = obj.getClass().getDeclaredField(attName);
			field.setAccessible(true);
			return field.get(obj);
		} catch (Exception e) {
			throw new SystemException(e);
		}
	}

	/**
	 * Replaces each {path} with the getter value at that path, using String.replace so every copy
	 * of the same placeholder is filled. A null or unreachable value gives the default written
	 * after a pipe, as in {path|default}, or "" when there is none.
	 */
	public static String objExpression(Object obj, String props) {
		// mapas são tratados por getValueFromObj
		if (obj == null || obj.toString().equals("null")) {
			return "";
		}

		Matcher m = padrao.matcher(props);
		String propsCopy = props;
		while (m.find()) {
			String propFull = props.substring(m.start(), m.end());
			String prop = propFull.substring(1, propFull.length() - 1);

			String value = getValueFromObj(prop, obj, null);
			propsCopy = propsCopy.replace(propFull, value);
		}
		return propsCopy;
	}

	public static void main(String[] args) {
		ModeloFormatter modeloProperties = new ModeloFormatter();

		ModeloProperties mainParametros = new ModeloProperties();
		mainParametros.putParametro("ato.autoridade", "fulano");
		modeloProperties.setMainProperties(mainParametros);

		ModeloPropertiesGroup grupo = new ModeloPropertiesGroup();
		ModeloProperties servidor = new ModeloProperties();
		servidor.putParametro("efeito.nome", "Beltrano");
		grupo.adicionaModeloProperties("servidor", servidor);
		grupo.adicionaModeloProperties("default", servidor);

		servidor = new ModeloProperties();
		servidor.putParametro("efeito.nome", "Ciclano");

		grupo.adicionaModeloProperties("servidor", servidor);
		grupo.adicionaModeloProperties("default", servidor);

		servidor = new ModeloProperties();
		servidor.putParametro("efeito.nome", "fulano");

		grupo.adicionaModeloProperties("membro", servidor);
		grupo.adicionaModeloProperties("default", servidor);

		modeloProperties.putProperty("efeitos", grupo);
		String conteudo = "";
		conteudo += "{ato.autoridade} RESOLVE "
				+ "<efeitos><servidor></servidor><membro></membro><default>"
				+ "designar default {efeito.nome} já-já "
				+ "</default></efeitos>.";
		conteudo += "CUMPRA-SE";
		conteudo += "PUBLIQUE-SE";
		String saida = Bean.substituiModelo(modeloProperties, conteudo,
				"efeitos");
		System.out.println(saida);
	}

	/**
	 * Método utilizado para substituir parâmetros dinâmicos de um conteudo.
	 * 
	 * Os parâmetros podem ser variáveis em um template principal ou em blocos (templates
	 * dentro do principal).
	 * 
	 * Exemplo:
	 * 
	 * <pre>
	 * // o objeto de texto;
	 * String conteudo = "";
	 * conteudo += "{ato.autoridade} RESOLVE "
	 * 		+ "<efeitos><servidor></servidor><membro>"
	 * 		+ "nomear (a partir da data {data|01/02/2008}) o "
	 * 		+ "{gabinete.nome|GABINETE VAZIO} na {dotacao|não tem} "
	 * 		+ "o nó... "
	 * 		+ "</membro></efeitos>.";
	 * conteudo += "CUMPRA-SE";
	 * conteudo += "PUBLIQUE-SE";
	 * conteudo += "<data>{data}</data>";
	 * conteudo += "<data>{requerimento.data}</data>";
	 * 
	 * 
	 * // o modelo principal:
	 * ModeloProperties mainParametros = new ModeloProperties();
	 * mainParametros.putParametro(&quot;ato.autoridade&quot;, &quot;Fulano&quot;);
	 * mainParametros.putParametro(&quot;data&quot;, &quot;01/02/2008&quot;);
	 * // fim do modelo principal
	 * 
	 * // o modelo do bloco efeitos:
	 * ModeloPropertiesGroup grupo = new ModeloPropertiesGroup();
	 * ModeloProperties servidor = new ModeloProperties();
	 * servidor.putParametro(&quot;efeito.nome&quot;, &quot;Beltrano&quot;);
	 * servidor.putParametro(&quot;gabinete.nome&quot;, &quot;Gabinete 01&quot;);
	 * servidor.putParametro(&quot;dotacao&quot;, &quot;0100.0103.5.0&quot;);
	 * grupo.adicionaModeloProperties(&quot;servidor&quot;, servidor);
	 * grupo.adicionaModeloProperties(&quot;default&quot;, servidor);
	 * servidor = new ModeloProperties();
	 * servidor.putParametro(&quot;efeito.nome&quot;, &quot;Ciclano&quot;);
	 * servidor.putParametro(&quot;gabinete.nome&quot;, &quot;Gabinete 2&quot;);
	 * grupo.adicionaModeloProperties(&quot;servidor&quot;, servidor);
	 * grupo.adicionaModeloProperties(&quot;default&quot;, servidor);
	 * servidor = new ModeloProperties();
	 * servidor.putParametro(&quot;efeito.nome&quot;, &quot;Fulano&quot;);
	 * servidor.putParametro(&quot;gabinete.nome&quot;, &quot;Gabinete 3&quot;);
	 * servidor.putParametro(&quot;dotacao&quot;, &quot;0100.123.10.x.&quot;);
	 * grupo.adicionaModeloProperties(&quot;membro&quot;, servidor);
	 * grupo.adicionaModeloProperties(&quot;default&quot;, servidor);
	 * // fim do modelo
	 * 
	 * // colocando o modelo do bloco efeitos no modelo principal
	 * modeloProperties.putProperty(&quot;efeitos&quot;, grupo);
	 * 
	 * String saida = Bean
	 * 		.substituiModelo(modeloProperties, conteudo, &quot;efeitos&quot;);
	 * System.out.println(saida);
	 * </pre>
	 * 
	 * Exemplo de uso de variáveis:
	 * <ul>
	 * <li>varíavel simples: this is a sample {string}.</li>
	 * <li>variável com valor default: this is a sample {string|does not
	 * exist}.</li>
	 * <li>variável ternária: the tern is {tern|true|false}.</li>
	 * </ul>
	 * 
	 * 
	 * @param modelo
	 *            template principal do modelo (possui conjuntos de
	 *            atributos/valores a serem preenchidos no template (texto). Nele
	 *            deve conter os mapas referentes aos blocks contidos no
	 *            template informado.
	 * @param texto
	 *            template de texto a ser substituido.
	 * @param tags
	 *            são as tags que serão substituidas do template. Cada tag
	 *            possui seu mapa de atributos/valor.
	 * @return o texto com as substituições realizadas.
	 */
	public static String substituiModelo(ModeloFormatter modelo, String texto,
			String... tags) {
		// A null model returns "", not the original text.
		if (modelo == null) {
			return "";
		}
		Map<String, ModeloPropertiesGroup> properties = modelo.getProperties();
		// Each tag is replaced in the text left by the previous one.
		for (int i = 0; i < tags.length; i++) {
			StringBuilder resultado = new StringBuilder();
			String tagNome = tags[i];
			String abre = "<" + tagNome + ">";
			String fecha = "</" + tagNome + ">";
			// Only the first "<tag>" and the first "</tag>" are used, and both must be present.
			int indiceInicial = texto.indexOf(abre);
			int indiceFinal = texto.indexOf(fecha);
			if (indiceInicial == -1 || indiceFinal == -1) {
				throw new SystemException("Não foi encontrada string: " + abre
						+ " ou " + fecha + " no modelo.");
			}
			// This slice keeps the opening tag and drops the closing one. The opening tag is
			// removed after each entry is rendered.
			String interno = texto.substring(indiceInicial, indiceFinal);
			ModeloPropertiesGroup grupo = properties.get(tagNome);
			String anterior = texto.substring(0, indiceInicial);
			resultado.append(anterior);
			// For each subtag, every ModeloProperties in its list renders that subtag's block
			// once, in list order. An empty subtag block such as "<servidor></servidor>" renders
			// as "".
			for (String subtag : grupo.getModeloProperties().keySet()) {

				List<ModeloProperties> objProperties = grupo
						.getModeloProperties().get(subtag);
				for (ModeloProperties modeloP : objProperties) {
					String subText = substituiModelo(modeloP, subtag, interno);
					subText = subText.replaceAll(abre, "");
					subText = subText.replaceAll(fecha, "");
					resultado.append(subText);
				}
			}

			String posterior = texto.substring(indiceFinal + fecha.length(),
					texto.length());
			resultado.append(posterior);
			texto = resultado.toString();
		}
		String resultadoString = texto;
		// Main properties are applied last, over the whole assembled text. Placeholders already
		// filled by block entries are gone, so block values take precedence. Braces inside
		// inserted values are expanded again.
		resultadoString = Bean.substituiModelo(modelo.getMainProperties(),
				null, resultadoString);
		return resultadoString;
	}

	private static String substituiModelo(ModeloProperties obj, String subtag,
			String texto) {
		// When a subtag is given, the subtag must be present in the text. Otherwise indexOf
		// returns -1 and substring throws.
		texto = restringeParaSubTag(subtag, texto);

		Matcher m = padraoModelo.matcher(texto);
		String propsCopy = texto;
		while (m.find()) {
			String propFull = texto.substring(m.start(), m.end());
			String propFullSemChaves = propFull.replaceAll("\\{", "");
			propFullSemChaves = propFullSemChaves.replaceAll("\\}", "");
			String propNome = null;
			String defaultValue = null;
			String ternarioBoolean = "false";
			String ternarioIfTrue = null;
			String ternarioIfFalse = null;
			Long modo = null;

			if (propFullSemChaves == null) {
				propFullSemChaves = "";
			}
			// split drops trailing empty parts, so "{nome|}" becomes a plain name and looks up the
			// key "nome|". Four or more parts are also treated as one plain name.
			String[] split = propFullSemChaves.split("\\|");
			if (split.length == 2) {
				propNome = split[0];
				defaultValue = split[1];
				modo = OPERACAO_DEFAULT;
			} else if (split.length == 3) {
				ternarioBoolean = split[0];
				ternarioIfTrue = split[1];
				ternarioIfFalse = split[2];
				modo = OPERACAO_TERNARIA;
			} else {
				propNome = propFullSemChaves;
				modo = OPERACAO_SIMPLES;
			}

			String value = "";
			if (modo.equals(OPERACAO_SIMPLES) || modo.equals(OPERACAO_DEFAULT)) {
				value = getValueFromObj(propNome, obj.getParametros(),
						defaultValue);
			} else if (modo.equals(OPERACAO_TERNARIA)) {
				value = getValueFromObj(ternarioBoolean, obj.getParametros(),
						null);
				// The flag counts as true only when its value trims to "true". A missing key
				// selects the ifFalse text.
				if (value != null && value.trim().equals("true")) {
					value = ternarioIfTrue;
				} else {
					value = ternarioIfFalse;
				}
			}

			// substitui o nome da propriedade pelo valor.
			propsCopy = propsCopy.replace(propFull, value);
		}

		// replaceAll reads the subtag as a regular expression.
		propsCopy = propsCopy.replaceAll("<" + subtag + ">", "");
		propsCopy = propsCopy.replaceAll("</" + subtag + ">", "");
		return propsCopy;
	}

	private static String restringeParaSubTag(String subtag, String propsCopy) {
		if (subtag != null) {
			String abre = "<" + subtag + ">";
			String fecha = "</" + subtag + ">";
			int indiceInicial = propsCopy.indexOf(abre);
			int indiceFinal = propsCopy.indexOf(fecha);
			return propsCopy.substring(indiceInicial, indiceFinal);
		}
		return propsCopy;
	}

	/**
	 * A Map is looked up by the full placeholder text, with the default coming only from the
	 * argument. Any other object is read by getter path, with the default parsed from a pipe
	 * inside prop.
	 */
	private static String getValueFromObj(String prop, Object obj, String defaultValue) {
		String value = null;
		if (obj instanceof Map) {
			Object v = ((Map) obj).get(prop);
			if (v == null) {
				v = defaultValue;
			}

			value = Bean.toString(v);
		} else {
			value = consideraDefault(prop, obj);
		}
		return value;
	}

	/**
	 * null gives "", and a Date is formatted as dd/MM/yyyy.
	 */
	private static String toString(Object valueObj) {
		if (valueObj == null) {
			return "";
		}
		if (valueObj instanceof Date) {
			return DateUtil.formatDate("dd/MM/yyyy", (Date) valueObj);
		}
		return valueObj.toString();
	}

	/**
	 * Splits at the first pipe only, so "a|b|c" uses the default "b|c".
	 */
	private static String consideraDefault(String prop, Object obj) {
		// TODO colocar array de delimitadores.
		int pipe = prop.indexOf('|');
		String defaultValue = null;
		if (pipe != -1) {
			defaultValue = prop.substring(pipe + 1, prop.length());
			prop = prop.substring(0, pipe);
		}

		String value = "";
		try {
			value = propertyIgnoreNull(obj, prop);
		} catch (Exception e) {
			throw new SystemException(e, e.getMessage()
					+ ". Não pôde carregar propriedade: " + prop);
		}
		// A null or unreachable property gives "", which takes the default when there is one.
		if (value == null || (defaultValue != null && value.equals(""))) {
			value = defaultValue;
		}
		return value;
	}

	/**
	 * A NullPointerException from a null obj or a null intermediate returns "". Other failures
	 * propagate as SystemException.
	 */
	public static String propertyIgnoreNull(Object obj, String propertyName) {
		Object value = null;

		try {
			value = Bean.property(obj, propertyName);
		} catch (NullPointerException e) {
			return "";
		}
		return Bean.toString(value);
	}

	public static String property(Object obj, String propertyName) {
		Object prop = getProperty(obj, propertyName);
		if (prop == null) {
			return "";
		} else if (prop instanceof Date) {
			return DateUtil.formatDate("dd/MM/yyyy", (Date) prop);
		} else {
			return prop + "";
		}
	}

	/**
	 * The method is chosen by name only. The params must fit that method's signature, and an
	 * unknown name also ends in SystemException.
	 */
	public static Object call(Object obj, String methodName, Object... params) {
		if (obj == null || methodName == null) {
			return null;
		}

		Method method = Bean.getMethodByName(obj.getClass(), methodName);

		try {
			return method.invoke(obj, params);
		} catch (Exception e) {
			throw new SystemException(e);
		}
	}

	/**
	 * Looks for a field of any visibility, first on this class and then on each superclass.
	 * Returns null if no class up to Object declares it.
	 */
	public static Field getField(Class clazz, String propName) {
		Field field = null;
		try {
			if (clazz.getSuperclass() == null) {
				try {
					field = clazz.getDeclaredField(propName);
					return field;
				} catch (Exception e) {
					return field;
				}
			}
			try {
				field = clazz.getDeclaredField(propName);
			} catch (Exception e) {
			}
			if (field != null) {
				return field;
			}

			return getField(clazz.getSuperclass(), propName);
		} catch (Exception e) {
			throw new SystemException(e);
		}

	}

}// fim da classe
