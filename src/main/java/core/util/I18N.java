package core.util;

import core.base.Module;

import java.util.Hashtable;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Vector;

/**
 * <p>
 * I18N eases the lookup of translated strings in resource bundles.
 * Helpers are cached per bundle name (and locale), so several I18N
 * objects for the same bundle share one I18NHelper.
 * <p>
 * The <code>containsKey</code> method returns true if the bundle
 * contains this key.
 * @see java.util.Locale
 */
public class I18N {

    // Cached list of locales, built on first use
    public static Vector _localeList=null; 
    /**
     * This prefix marks strings for keys that are not found in the bundle.
     */
    public final static String MISSING_KEY_PREFIX="MISSING I18N KEY=";
    
    /**
     * Initializes a new
     * <code>
     * I18N
     * </code>
     * object with the
     * given resource bundle name.
     *
     * @param bundleName The name of the Resources encoding file.
     *
     * @exception MissingResourceException if the file can't be found
     * with the corresponding bundle name.
     */
    public I18N (String bundleName) throws MissingResourceException {
	// The cache key is the bundle name alone, so this shares a helper with the Module-based
	// constructor for the same package.
	String key = bundleName;
	_helper = (I18NHelper) _htHelpers.get(key);
	if (_helper == null) {
	    _helper = new I18NHelper(bundleName);
	    _htHelpers.put(key,_helper);
	}
    }
    
    /**
     * Initializes a new
     * <code>
     * I18N
     * </code>
     * object with the
     * given resource bundle name and Locale.
     *
     * @param bundleName The name of the Resources encoding file.
     * @param locale     The Locale to use.
     *
     * @exception MissingResourceException if the file can't be found
     * with the corresponding bundle name.
     */
    public I18N (String bundleName, Locale locale) 
	throws MissingResourceException {
	// The locale text is appended directly, e.g. "app.Res" with en_US gives "app.Resen_US".
	String key = bundleName+locale.toString();
	_helper = (I18NHelper) _htHelpers.get(key);
	if (_helper == null) {
	    _helper = new I18NHelper(bundleName, locale);
	    _htHelpers.put(key,_helper);
	} else {
	    // The same locale-keyed cache is reused, and each cache hit is printed to standard output.
	    System.out.println("\r\n\r\n***>>> Using an existing bundle : "+ key +"\r\n\r\n");
	}
    }
    
    /*
	Uses the Resources bundle in the encodings package next to
	the module's class.
     */
    public I18N (Module module) 
	throws MissingResourceException {
	String fullClassName= module.getClass().getName();
	// The class must be in a package; with no dot, lastIndexOf returns -1 and substring throws.
	String packagePath=fullClassName.substring(0,fullClassName.lastIndexOf("."));
	// For a module class a.b.Mod the bundle name is a.b.encodings.Resources.
	String bundleName=packagePath+".encodings.Resources";

	String key = bundleName;
	_helper = (I18NHelper) _htHelpers.get(key);
	if (_helper == null) {
	    _helper = new I18NHelper(bundleName);
	    _htHelpers.put(key,_helper);
	} else {
	    System.out.println("\r\n\r\n***>>> Using an existing bundle : "+ key +"\r\n\r\n");
	}
    }

    /**
       This constructor lets Modules locate their Resources property file
       in the encodings directory.
    */
    public I18N(Module module, Locale locale) {
	String fullClassName= module.getClass().getName();
	String packagePath=fullClassName.substring(0,fullClassName.lastIndexOf("."));
	String bundleName=packagePath+".encodings.Resources";
	// The key matches the one built by I18N(String, Locale), so both constructors share the helper
	// for the same bundle and locale.
	String key = bundleName+locale.toString();
	_helper = (I18NHelper) _htHelpers.get(key);
	if (_helper == null) {
	    _helper = new I18NHelper(bundleName,locale);
	    _htHelpers.put(key,_helper);
	} 
    }

    /**
     * Delegates to the helper.
     */
    public final boolean containsKey(String key) {
	return _helper.containsKey(key);
    }

    /**
     * Delegates to the helper.
     */
    public final String getString(String key)
	throws MissingResourceException {
	return _helper.getString(key);
    }

    /**
     * Delegates to the helper.
     */
    public final String getString(String key, Object param[])
	throws MissingResourceException {
	return _helper.getString(key,param);
    }

    /**
     * Delegates to the helper.
     */
    public final String formatString(String key, Object param[]) {
	return _helper.formatString(key,param);
    }
    
    /**
     * Delegates to the helper.
     */
    public final Object getObject(String key){
	return _helper.getObject(key);
    }

    /**
     * Delegates to the helper.
     */
    public Locale getDefaultLocale(){
	return _helper.getDefaultLocale();
    }

    /**
     * Delegates to the helper.
     */
    public final String getDisplayLanguage() {
	return _helper.getDisplayLanguage();
    }
    
    /**
     * Delegates to the helper.
     */
    public String getDisplayLanguage(Locale inLocale) {
	return _helper.getDisplayLanguage(inLocale);
    }
	
    /**
     * Delegates to the helper.
     */
    public final String getDisplayCountry() {
	return _helper.getDisplayCountry();
    }
    
    /**
     * Delegates to the helper.
     */
    public String getDisplayCountry(Locale inLocale) {
	return _helper.getDisplayCountry(inLocale);
    }
    
    /**
     * Delegates to the helper.
     */
    public final String getDisplayName() {
	return _helper.getDisplayName();
    }
    
    /**
     * Delegates to the helper.
     */
    public String getDisplayName(Locale inLocale) {
	return _helper.getDisplayName(inLocale);
    }

    public String getCountry() {
	return _helper.getCountry();
    }

    public String getLanguage() {
	return _helper.getLanguage();
    }
    
    /**
     * go to default in languages
     */
    public void languageNull() {
	_helper.languageNull();
    }
    
    /**
     * Registers a supported language with the helper.
     */
    public static void addSuportedLanguages(String ll_CC) {
	I18NHelper.addSuportedLanguages(ll_CC);
    }

    // Implementation
    // the table containing the I18NHelper objects
    public static Hashtable _htHelpers = new Hashtable(11);
    
    // The next object is the link to the I18NHelper.
    public	I18NHelper	_helper = null;
    public static final String LANGUAGE = "language";

    public static Vector getLocaleList() {

	// Built once and then cached; the initialization is not synchronized.
	if (_localeList==null) {
	    Locale list[] = Locale.getAvailableLocales();
	    int i=0;
	    _localeList = new Vector(list.length);
	    Vector langList = new Vector(list.length);
	    String language;
	    for (i = 0; i < list.length; i++) {
		language = list[i].getLanguage();
		if (!langList.contains(language)) {
		    langList.add(language);
		} 
		// Every available locale is kept, even when its language has already been listed.
		_localeList.add(list[i]);
	    }

	    String langCodes[] = Locale.getISOLanguages();
	    
	    Locale locale; 
	    // Adds a language-only locale for each ISO language code that no available locale uses, so
	    // every language code appears at least once.
	    for (i = 0; i < langCodes.length; i++) {
		if (!langList.contains(langCodes[i])) {
		    locale = new Locale(langCodes[i]);
		    language = locale.getLanguage();
		    langList.add(language);
		    _localeList.add(locale);
		}
	    }
	}

	return _localeList;
    }
    
    public static Vector getSuportedLanguages() {
	return I18NHelper.getSuportedLanguages();
    }
    
    public static void setLocale (String language) {
	I18NHelper.setLocale(language);
    }
    
}
