package br.gov.pb.mp.framework.util.log;

import br.gov.pb.mp.framework.util.FrameworkUtilConstants;
import br.gov.pb.mp.framework.util.reflection.Bean;
import br.gov.pb.mp.framework.util.reflection.ReflectionException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Compares beans by reflection. Nested beans become dotted names and collection items become [i]
 * indexes.
 */
public class ObjectDiffUtil {
	
	/**
	 * Each nested bean or collection item uses one level. Properties below the limit are dropped
	 * without notice.
	 */
	private final static int PROFUNDIDADE_MAXIMA_DE_RECURSIVIDADE = 4;
	private final static ThreadLocal<SimpleDateFormat> dateFormatter = ThreadLocal.withInitial(() -> new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
	
	/**
	 * Retorna uma lista com as propriedades que foram alteradas entre o objeto
	 * <code>objectOld</code> e o objeto objectNew.
	 * 
	 * @param objectOld
	 * @param objectNew
	 * @return
	 * @throws ReflectionException
	 */
	public static List<ObjectDiff> diff(Object objectOld, Object objectNew)
			throws ReflectionException {

		return diff("", PROFUNDIDADE_MAXIMA_DE_RECURSIVIDADE, objectOld,
				objectNew);
	}

	/**
	 * Retorna uma lista com as propriedades que foram alteradas entre o objeto
	 * <code>objectOld</code> e o objeto objectNew.
	 * 
	 * @param depth
	 * @param objectOld
	 * @param objectNew
	 * @return
	 * @throws ReflectionException
	 */
	public static List<ObjectDiff> diff(int depth, Object objectOld,
			Object objectNew) throws ReflectionException {
		return diff("", depth, objectOld, objectNew);
	}

	/**
	 * Recursivo.
	 * 
	 * @param prefix
	 * @param objectNew
	 * @param objectOld
	 * @param depth
	 * @return
	 * @throws ReflectionException
	 */
	private static List<ObjectDiff> diff(String prefix, int depth,
			Object objectOld, Object objectNew) throws ReflectionException {

		List<ObjectDiff> diffs = new ArrayList<ObjectDiff>();

		if (objectOld == null && objectNew == null) {
			return diffs;
		}
		// Both sides must be exactly the same class, so a subclass compared with its parent
		// throws. Two collections of any classes are compared item by item.
		if (objectOld != null && objectNew != null
				&& !objectOld.getClass().equals(objectNew.getClass())
				&& !(objectOld instanceof Collection && objectNew instanceof Collection)) {
			throw new ReflectionException(
					FrameworkUtilConstants.ERROR_PREFIX + ".bean.diff.not-the-same-class");
		}

		// When both objects exist, they are compared property by property. When only one exists,
		// each of its non-null values is reported against null.
		if ((objectNew != null) && (objectOld != null)) {

			// Items at the same position are compared and named like a creation's: prefix[i].
			if (objectOld instanceof Collection) {
				Object[] olds = ((Collection) objectOld).toArray(), news = ((Collection) objectNew).toArray();
				for (int i = 0; i < Math.max(olds.length, news.length); i++) {
					diffs.addAll(diff(prefix + "[" + i + "]", depth - 1, i < olds.length ? olds[i] : null, i < news.length ? news[i] : null));
				}
				return diffs;
			}
			// A value that isPrimitivo accepts is wrapped under the name "value", as in a creation.
			Map<String, Object> objectNewProperties = isPrimitivo(objectNew.getClass()) ? Collections.<String, Object>singletonMap("value", objectNew) : Bean.getPropertiesMap(objectNew);
			Map<String, Object> objectOldProperties = isPrimitivo(objectOld.getClass()) ? Collections.<String, Object>singletonMap("value", objectOld) : Bean.getPropertiesMap(objectOld);

			return notNullProperties(prefix, depth, objectNewProperties,
					objectOldProperties, false);

		} else {

			if (objectNew == null) {
				return theOnlyNotNullProperties(prefix, depth, objectOld, false, false);
			} else {
				return theOnlyNotNullProperties(prefix, depth, objectNew, true, false);
			}
		}

	}

	/**
	 * @param depth
	 * @param object
	 * @return
	 * @throws ReflectionException
	 */
	public static List<ObjectDiff> diff(int depth, Object object) throws ReflectionException {

		// unique=true marks every entry as a creation, and entries with blank values are then
		// dropped below.
		List<ObjectDiff> diffs = theOnlyNotNullProperties("", depth, object, true, true);
		
		List<ObjectDiff> diffsMenosVazios = new ArrayList<ObjectDiff>();
		
		for(ObjectDiff diff : diffs){
		
			// se for unique é criação
			if(diff.getUnique()){
			
				// se estiver vazio pula
				if(diff.getNewPropertyValue() == null || diff.getNewPropertyValue().trim().equals(""))
					continue;
			}
			
			diffsMenosVazios.add(diff);
		}
		
		return diffsMenosVazios;
	}

	/**
	 * @param object
	 * @param isNew Aponta para o fato de ser o Novo objeto ou Objeto Antigo.
	 * @param unique
	 * @return
	 * @throws ReflectionException 
	 */
	private static List<ObjectDiff> theOnlyNotNullProperties(String prefix,
			int depth, Object obj, boolean isNew, boolean unique) throws ReflectionException {
		
		Map<String, Object> properties;
		// A top-level value that isPrimitivo accepts, or a collection, has no bean properties, so
		// it is wrapped under the name "value".
		if( isPrimitivo( obj.getClass() ) || isList( obj.getClass() )){
			properties = new HashMap<String, Object>();
			properties.put("value", obj);
		}else{
			properties = (Bean.getPropertiesMap(obj));
		}
		
		List<ObjectDiff> diffs = new ArrayList<ObjectDiff>();

		// Depth 0 yields nothing, which ends the recursion.
		if (depth == 0) {
			return diffs;
		}

	
		for (String propName : properties.keySet()) {
			// ignora a propriedade class
			if(propName.equals("class")){
				continue;
			}
			
			Object propValue = properties.get(propName);
			
			if (propValue == null)
				continue;
			
			if(isPrimitivo( propValue.getClass() )){

				String str = propValue.toString();
				
				if(isNew){
					diffs.add(new ObjectDiff(getPrefix(prefix)+propName, str, null, unique));
				}else{
					diffs.add(new ObjectDiff(getPrefix(prefix)+propName, null, str, unique));
				}
			}
			else 
			if(isList( propValue.getClass() )){
				Collection col = (Collection) propValue;
				Iterator it = col.iterator();
				int i = 0;
				while (it.hasNext()) {
					Object next = it.next();
					// Items are named after their property plus their iteration index, or after the
					// enclosing prefix alone when obj is the collection itself. For example, a string
					// item of a property tels appears as "tels[0].value". Null items are skipped, and
					// the others keep their positions.
					if (next != null) {
						List<ObjectDiff> inner = theOnlyNotNullProperties((propValue == obj ? prefix : getPrefix(prefix) + propName)+"["+i+"]", depth-1, next, isNew, unique);
						diffs.addAll(inner);
					}
					i++;
				}
				
			}
			else{
				List<ObjectDiff> inner = theOnlyNotNullProperties(getPrefix(prefix)+propName, depth-1, propValue, isNew, unique);
				diffs.addAll(inner);	
			}
		}

		return diffs;
	}
	
	private static boolean isList(Class clazz) {
		
		if(Collection.class.isAssignableFrom( clazz ))
			return true;
		
		
		
		return false;
	}

	private static boolean isPrimitivo(Class<? extends Object> clazz) {
		return Bean.isPrimitivo(clazz) || clazz.equals(Date.class);
	}

	private static String getPrefix(String prefix){
		return ((prefix.equals(""))?"":prefix+".");
	}
	
	private static List<ObjectDiff> notNullProperties(String prefix, int depth,
			Map<String, Object> objectNewProperties, Map<String, Object> objectOldProperties, boolean unique)
			throws ReflectionException {

		List<ObjectDiff> diffs = new ArrayList<ObjectDiff>();

		if (depth == 0) {
			return diffs;
		}

		// Only the new object's keys are visited. Both sides are the same class, so the key sets
		// match.
		for (String propName : objectNewProperties.keySet()) {
			if (propName != null && propName.equals("class"))
				continue;

			Object propNewValue = objectNewProperties.get(propName);
			Object propOldValue = objectOldProperties.get(propName);

			if (propNewValue == null && propOldValue == null) {
				continue;

			} else if (arePrimitives(propNewValue, propOldValue)) {

				String strOld = toString(propOldValue); 
				String strNew = toString(propNewValue);
				
				// toString trims both sides and maps null to "", so differences only in leading or
				// trailing spaces, or between null and "", are not reported.
				if ( !strOld.equals(strNew.trim()) )
					diffs.add(new ObjectDiff(getPrefix(prefix)+propName,
							strNew, strOld, unique));

			} else {

				List<ObjectDiff> inner = diff(getPrefix(prefix)+propName, depth - 1,
						propOldValue, propNewValue);

				diffs.addAll(inner);
			}
		}

		return diffs;
	}

	/**
	 * @param value
	 * @return
	 */
	private static String toString(Object value) {
		
		if(value == null) return "";
		
		// java.sql.Date extends Date. Dates are compared at whole seconds, so 10:00:00.100 and
		// 10:00:00.900 count as equal.
		if(value instanceof Date || value instanceof java.sql.Date){
			String formattedDate = dateFormatter.get().format((Date)value);
			
			return formattedDate.trim();
		}
		
		if(Bean.isPrimitivo( value.getClass() )){
			return (value+"").trim();
		}else{
			return (value+"").trim();
		}
	}

	/**
	 * @param propNewValue
	 * @param propOldValue
	 * @return
	 */
	private static boolean arePrimitives(Object propNewValue, Object propOldValue) {
		// The type is decided by the new value when present, otherwise by the old one.
		if(propNewValue != null)
			return isPrimitivo( propNewValue.getClass() );
		
		if(propOldValue != null)
			return isPrimitivo( propOldValue.getClass() );
		
		return true;
	}

	/**
	 * @param objeto
	 * @return
	 * @throws ReflectionException 
	 */
	public static List<ObjectDiff> diff(Object objeto) throws ReflectionException {
		// A null object gives null rather than an empty list. serialize turns that into "<obj/>".
		return ( (objeto == null)? null :diff(PROFUNDIDADE_MAXIMA_DE_RECURSIVIDADE, objeto) );
	}
}
