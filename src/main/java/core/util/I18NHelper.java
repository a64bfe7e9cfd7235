package core.util;

import core.base.Module;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Vector;

/*
 * <p>Este é um modo de tratar as internacionalizações (Strings e encodings da
 * plataforma).
 * <p>Verifica se a chave esperada não existe e trata esta situação
 * de forma apropriada.
 * <p>Para cada módulo da plataforma eu criei um instância desta classe int-
 * ernamente apelidada de I18N para abreviar mais ainda a invocação da
 * chamada das mensagens.
 **/

class I18NHelper
{

    /**
     * Variaves internas de controle
     **/
    /*------------------------------------------------------------------------*/

    protected static final String MISSING_KEY_PREFIX = "MISSING I18N KEY=";
    /**
     * List of language codes that setLocale consults when no explicit language is given. It is
     * rebuilt from scratch on every setLocale call and stays null until the first call.
     */
    protected static Vector _suportedLanguages;

    protected static String _systemLanguage;
    protected static String _systemRegion;
    protected static Locale _systemLocale;
    /**
     * Built with an empty language, so it is the root locale. getBundle with it resolves the base
     * bundle file, the one without a language suffix.
     */
    protected static Locale _usLocale;

    /**
     * A null here means setLocale has not run yet, and every constructor checks exactly that.
     * English is stored as "" rather than "en", so it maps onto the root locale.
     */
    protected static String _currentLanguage;
    protected static String _currentRegion;
    protected static Locale _currentLocale;


    /**
     * Construtor
     *
     * @param bundleName Nome do bundle
     **/
    /*------------------------------------------------------------------------*/
    protected I18NHelper( String bundleName ) throws MissingResourceException
    {
        // LEMBRETE
        // Verifica se existe uma linguagem "resgistrada"
        // -> Nunca deixa NULL
        // -> Caso contrário avisa e define a linguagem padrão
        if ( _currentLanguage == null )
        {
            // The locale state is static and shared by all instances. The first instance built in
            // the JVM therefore triggers setLocale(""), which picks the system language if it is
            // in the supported list.
            languageNull();
        }


        // LEMBRETE
        // Armazena o nome do bundle que esta sendo construido
        _bundlePath = bundleName;


        // LEMBRETE
        // Cria o formatador de mensagens (nao precisa a pattern
        // pode ser preenchida depois)


        _messageFormatter = new MessageFormat( "" );


        // LEMBRETE
        // Tenta carregar a melhor opcao possivel para o bundle:
        try
        {

            // PRIMEIRA OPCAO: Carrega de acordo com o Locale preferido
            _localEncodings = ResourceBundle.getBundle(
                                  bundleName, _currentLocale );

            // Define a localizacao para o MessageFormatter
            _messageFormatter.setLocale( _currentLocale );

        }    // SEGUNDA OPCAO: Usa a versao americana
        catch ( MissingResourceException e )
        {
            _localEncodings = _usEncodings;

            // Define a localizacao para o MessageFormatter
            _messageFormatter.setLocale( _usLocale );
        }
        finally
        {
            // LEMBRETE
            // Sempre carrega a versão Americana tambem
            // (independente do outro carregamento)


            try
            {

                // The US bundle is loaded in finally, so the attempt happens whether or not the
                // local bundle was found.
                _usEncodings = ResourceBundle.getBundle( bundleName, _usLocale );
            }
            catch ( MissingResourceException e )
            {
                // A missing base bundle is printed, then thrown like the other constructors do.
                e.printStackTrace();
                throw e;
            }


        }
    }


    /**
     * Construtor
     *
     * <p>Cria uma instância de I18N para solicitar encodings da plataform
     * Lang do módulo parâmetro.
     *
     * @param objectModule Objeto que possui o bundle desejado.
     **/
    /*------------------------------------------------------------------------*/
    protected I18NHelper( Module objectModule ) throws MissingResourceException
    {
        // Conferencia inicial
        if ( objectModule == null )
        {
            // The module class decides which bundle is loaded, so a null module cannot be given a
            // default.
            throw new NullPointerException( "module" );
        }


        // LEMBRETE
        // Verifica se existe uma linguagem "resgistrada"
        // -> Nunca deixa NULL
        // -> Caso contrário avisa e define a linguagem padrão
        if ( _currentLanguage == null )
        {
            languageNull();
        }


        // LEMBRETE
        // Cria o formatador de mensagens (nao precisa a pattern
        // pode ser preenchida depois)


        _messageFormatter = new MessageFormat( "" );


        // Determina o nome do bundle
        String className = objectModule.getClass().getName();
        // The bundle name is the module's package plus ".encodings.Resources", e.g. class
        // "a.b.MailModule" gives "a.b.encodings.Resources". A class in the default package has no
        // dot, so substring(0, -1) throws StringIndexOutOfBoundsException.
        String bundlePath =
            className.substring( 0, className.lastIndexOf("."))+
            ".encodings.Resources";

        // LEMBRETE
        // Tenta carregar a melhor opcao possivel para o bundle:
        try
        {
            // PRIMEIRA OPCAO: Carrega de acordo com o Locale preferido
            _localEncodings = ResourceBundle.getBundle(
                                  bundlePath, _currentLocale );

            // Define a localizacao para o MessageFormatter
            _messageFormatter.setLocale( _currentLocale );


        }    // SEGUNDA OPCAO: Usa a versao americana
        catch ( MissingResourceException e )
        {
            // The US load in the finally block below has no catch, so a missing base bundle
            // escapes this constructor as MissingResourceException.
            _localEncodings = _usEncodings;

            // Define a localizacao para o MessageFormatter
            _messageFormatter.setLocale( _usLocale );
        }
        finally
        {
            // LEMBRETE
            // Sempre carrega a versão Americana tambem
            // (independente do outro carregamento)


            _usEncodings = ResourceBundle.getBundle( bundlePath, _usLocale );
        }
    }


    /**
     * Construtor
     *
     * @param bundleName Nome do bundle
     * @param locale Localizacao desejada para o build do bundle
     * @exception MissingResourceException Nao foi achado o bundle desejado
     **/

    /*------------------------------------------------------------------------*/
    protected I18NHelper( String bundleName, Locale locale )
    throws MissingResourceException
    {

        // LEMBRETE
        // Verifica se existe uma linguagem "resgistrada"
        // -> Nunca deixa NULL
        // -> Caso contrário avisa e define a linguagem padrão
        if ( _currentLanguage == null )
        {
            // The explicit locale argument is used only for the bundle lookup. The shared current
            // language is still initialised here if unset.
            languageNull();
        }


        // LEMBRETE
        // Cria o formatador de mensagens (nao precisa a pattern
        // pode ser preenchida depois)


        _messageFormatter = new MessageFormat( "" );


        // LEMBRETE
        // Tenta carregar a melhor opcao possivel para o bundle:
        try
        {
            // PRIMEIRA OPCAO: Carrega de acordo com o Locale preferido
            _localEncodings = ResourceBundle.getBundle(
                                  bundleName, locale );

            // Define a localizacao para o MessageFormatter
            _messageFormatter.setLocale( _currentLocale );

        }    // SEGUNDA OPCAO: Usa a versao americana
        catch ( MissingResourceException e )
        {
            // The US bundle in finally is loaded without a catch, so a missing base bundle throws
            // out of this constructor.
            _localEncodings = _usEncodings;

            // Define a localizacao para o MessageFormatter
            _messageFormatter.setLocale( _usLocale );
        }
        finally
        {
            // LEMBRETE
            // Sempre carrega a versão Americana tambem
            // (independente do outro carregamento)


            _usEncodings = ResourceBundle.getBundle( bundleName, _usLocale );

        }
    }

    /**
     * Construtor
     *
     * <p>Cria uma instância de I18N para solicitar encodings da plataform
     * Lang do módulo parâmetro.
     *
     * @param objectModule Objeto que possui o bundle desejado.
     * @param locale Localizacao desejada para o build do bundle
     **/
    /*------------------------------------------------------------------------*/
    protected I18NHelper( Module objectModule , Locale locale )
    {
        // LEMBRETE
        // Verifica se existe uma linguagem "resgistrada"
        // -> Nunca deixa NULL
        // -> Caso contrário avisa e define a linguagem padrão
        if ( _currentLanguage == null )
        {
            // This check runs before the module null check, so even a call with a null module
            // triggers setLocale on first use.
            languageNull();
        }


        // Conferencia inicial
        if ( objectModule == null )
        {
            throw new NullPointerException( "module" );
        }

        // LEMBRETE
        // Cria o formatador de mensagens (nao precisa a pattern
        // pode ser preenchida depois)


        _messageFormatter = new MessageFormat( "" );


        // Determina o nome do bundle
        String className = objectModule .getClass().getName();
        // Same derivation as the single-argument Module constructor: package of the module class
        // plus ".encodings.Resources".
        String bundlePath =
            className.substring( 0, className.lastIndexOf("."))+
            ".encodings.Resources";

        // LEMBRETE
        // Tenta carregar a melhor opcao possivel para o bundle:
        try
        {
            // PRIMEIRA OPCAO: Carrega de acordo com o Locale preferido
            _localEncodings = ResourceBundle.getBundle(
                                  bundlePath, locale );

            // Define a localizacao para o MessageFormatter
            _messageFormatter.setLocale( _currentLocale );


        }    // SEGUNDA OPCAO: Usa a versao americana
        catch ( MissingResourceException e )
        {
            _localEncodings = _usEncodings;

            // Define a localizacao para o MessageFormatter
            _messageFormatter.setLocale( _usLocale );
        }
        finally
        {
            // LEMBRETE
            // Sempre carrega a versão Americana tambem
            // (independente do outro carregamento)


            _usEncodings = ResourceBundle.getBundle( bundlePath, _usLocale );
        }
    }

    /**
     * Funcoes de Informacao
     **/
    /*------------------------------------------------------------------------*/

    /**
     * <p>Contem Chave?
     *
     * @param key Chave
     **/
    /*------------------------------------------------------------------------*/
    protected final boolean containsKey( String key )
    {
        // Only the local bundle is consulted. ResourceBundle still walks its own parent chain, so
        // keys present only in the base file count as present.
        try
        {
            // Testa a presenca na linguagem preferida
            _localEncodings.getString( key);
            return true;
        }
        catch ( MissingResourceException e )
        {
            // Nao existe a chave neste bundle!
            return false;
        }
    }


    /**
     * Funcoes de acesso ao bundle
     **/
    /*------------------------------------------------------------------------*/


    /**
     * <p> Obtem a string correspondente a chave de acordo com a
     * linguagem selecionada (caso nao encontre, retorna a versao
     * em inglês). Se a chave nao existir em nenhum dos bundles,
     * retorna o proprio nome da chave.
     *
     * @param key Chave
     **/
    /*------------------------------------------------------------------------*/
    protected final String getString( String key )
    throws MissingResourceException
    {
        String I18NString;

        // An empty string in the local bundle is treated as absent and falls through to the US
        // bundle, so translators can leave a value blank.
        try
        {
            // Tenta pegar a chave no bundle local
            I18NString = _localEncodings.getString( key );

            // Verifica se nao encontrou uma String nula
            if ( I18NString == null || I18NString.equals("") )
            {
                // Obtem a String do bundle americano
                return _usEncodings.getString( key);
            }
            else
            {
                return I18NString;
            }
        }
        catch ( MissingResourceException e )
        {
            // This catches any Exception, not only a missing key. Whatever goes wrong in the
            // fallback ends up returning the key as text.
            try
            {
                // Nao achou a String original, tenta entao uma versao
                // em inglês
                return _usEncodings.getString( key );
            }
            catch ( Exception ex )
            {
                // O nome foi especificado errado
                // ou no bundle nao esta  presente a
                // chave desejada
                // Indicar o problema e retornar o nome da chave
                printMissingKeyMsg( key , ex );
                // Returning the key keeps the screen showing something readable instead of failing
                // on an untranslated entry.
                return key;
            }
        }
    }

    /**
     * <p>Obtem a string correspondente a chave, aplicando um formatador
     * com os dados passados na lista patternData. Se nao encontrar a string
     * na linguagem especificada busca uma versao inglesa e ainda assim
     * se nao encontrar, retorna o nome da chave.
     *
     * @param key Chave
     * @param patternData Lista com dados que sera formatada na string
     **/
    /*------------------------------------------------------------------------*/
    protected final String getString( String key, Object patternData[] )
    throws MissingResourceException
    {

        // Busca a String correspondente a chave:


        // PRIMEIRA OPCAO:
        // Obtem a partir do bundle corrente
        String I18NString;


        // Tenta pegar a String no bundle presente
        try
        {
            // Tenta pegar a chave no bundle corrente
            I18NString = _localEncodings.getString( key);


            // Verifica se nao encontrou uma String nula
            if ( I18NString == null || I18NString.equals("") )

                // Obtem a String do bundle americano
            {
                // The same empty-string rule as the plain getString applies: a blank local value
                // is replaced by the US value.
                I18NString = _usEncodings.getString( key );
            }

        }
        catch ( MissingResourceException e )
        {
            try
            {
                // Nao achou a String original, tenta entao uma versao
                // em inglês
                I18NString = _usEncodings.getString( key );
            }
            catch ( Exception ex )
            {
                // Indicar o problem e retornar o nome da chave
                printMissingKeyMsg( key , ex );
                // A missing key returns the raw key unformatted; patternData is ignored in that
                // case.
                return key;
            }
        }


        // The formatter is one object per instance and applyPattern replaces its pattern. Calls on
        // the same instance must not overlap, or one call can format with another's pattern.
        _messageFormatter.applyPattern( I18NString );

        // Retorna a string filtrada
        return _messageFormatter.format( patternData );

    }
    /*------------------------------------------------------------------------*/
    private void printMissingKeyMsg( String key , Exception ec )
    {
        System.out.println("");
        System.out.println("");
        System.out.println(
            "==============================================================");
        System.out.println( "WARNING from method core.util.I18N.getString(key):" );
        System.out.println( "        Key [" + key + "] was not found in " );
        // _bundlePath is assigned only by the String constructor. Instances built from a Module
        // print null here.
        System.out.println( "        Resource Bundle: " + _bundlePath );
        System.out.println("");
        System.out.println("The following trace shows where the missing key was requested:");
        System.out.println("");
        ec.printStackTrace();
        System.out.println("");
        System.out.println(
            "==============================================================");
        System.out.println("");
        System.out.println("");
    }

    /**
     * <p>Formata a String com os dados informados.
     *
     * @param patternString String a ser formatada
     * @param data Objeto de data para preencher a String
     **/
    /*------------------------------------------------------------------------*/
    protected final String formatString( String patternString, Object data[] )
    {
        // MessageFormat syntax applies: "Hello {0}" with {"x"} gives "Hello x". A single quote
        // starts a quoted section, so a literal apostrophe must be written as ''.
        _messageFormatter.applyPattern( patternString );
        return _messageFormatter.format( data );
    }

    /**
     * <p>Obtem o Objeto relativo à chave especificada.
     *
     * @param key Chave
     **/
    /*------------------------------------------------------------------------*/
    protected final Object getObject( String key )
    {
        // Tenta pegar o Objeto no bundle local
        try
        {
            // Unlike getString, an object is taken from the local bundle as-is. No empty-value
            // check is made.
            return _localEncodings.getObject( key );
        }
        catch ( MissingResourceException e )
        {
            try
            {
                // Tenta pegar o Objeto no bundle americano
                return _usEncodings.getObject( key );
            }
            catch ( MissingResourceException ex )
            {
                // When the key is absent in both bundles, callers get null and no warning is
                // printed.
                return null;
            }
        }

    }

    /**
     * =================
     * Informacoes
     * =================
     **/
    /*------------------------------------------------------------------------*/


    /**
     * Recebe a Localização default da maquina.
     **/
    /*------------------------------------------------------------------------*/
    protected Locale getDefaultLocale()
    {
        return Locale.getDefault();
    }


    /**
     * Recebe o nome da linguagem corrente para exibicao.
     **/
    /*------------------------------------------------------------------------*/
    protected final String getDisplayLanguage(  )
    {
        // All display-name methods describe the shared current locale, not the locale of the
        // bundle this instance actually loaded.
        return _currentLocale.getDisplayLanguage();
    }

    /**
     * Recebe o nome da linguagem corrente para exibicao no Locale dado.
     **/
    /*------------------------------------------------------------------------*/
    protected String getDisplayLanguage( Locale locale  )
    {
        // The argument only chooses the language the name is written in. The locale being named is
        // still the current one.
        return _currentLocale.getDisplayLanguage( locale );
    }


    /**
     * Recebe o nome do país corrente para exibicao.
     **/
    /*------------------------------------------------------------------------*/
    protected final String getDisplayCountry(   )
    {
        return _currentLocale.getDisplayCountry();
    }
    /**
     * Recebe o nome do país corrente para exibicao no Locale dado.
     **/
    /*------------------------------------------------------------------------*/
    protected String getDisplayCountry( Locale locale )
    {
        return _currentLocale.getDisplayCountry( locale );
    }

    /**
     * Recebe o nome da Localização corrente para exibicao.
     **/
    /*------------------------------------------------------------------------*/
    protected final String getDisplayName(  )
    {
        return _currentLocale.getDisplayName();
    }
    /**
     * Recebe o nome da Localização corrente para exibicao no Locale dado.
     **/
    /*------------------------------------------------------------------------*/
    protected String getDisplayName( Locale locale )
    {
        return _currentLocale.getDisplayName( locale );
    }


    /**
     * Recebe a região corrente.
     * Esta informação pode ser redefinida em tempo de execução.
     **/
    /*------------------------------------------------------------------------*/
    protected String getCountry()
    {
        // setLocale always stores "", so this returns "" once a locale has been set, and null
        // before that.
        return _currentRegion;
    }
    /**
     * Recebe a linguagem corrente.
     * Esta informação pode ser redefinida em tempo de execução.
     **/
    /*------------------------------------------------------------------------*/
    protected String getLanguage()
    {
        return _currentLanguage;
    }

    /**
     * Avisa que a linguagem nao foi carregada e define o Locale padrao
     **/
    /*------------------------------------------------------------------------*/
    protected void languageNull(  )
    {
        // Passing "" makes setLocale choose the system language when supported, otherwise English
        // via the root locale.
        System.out.println("***>>I18N Warning: The language has not been loaded.");
        setLocale( "" );

    }



    /**
     * Adiciona uma linguagem a lista de linguagens suportadas
     **/
    /*------------------------------------------------------------------------*/
    protected static void addSuportedLanguages(
        String language )
    {
        // Vector.indexOf compares with equals, so adding the same code twice leaves a single
        // entry.
        if ( _suportedLanguages.indexOf( language ) == -1 )
        {
            _suportedLanguages.add( language );
        }
    }

    /**
     * Obtem a lista de linguagem suportes
     **/
    /*------------------------------------------------------------------------*/
    protected static Vector getSuportedLanguages(  )
    {
        return _suportedLanguages;
    }

    /**
     * Define o Locale
     **/
    /*------------------------------------------------------------------------*/
    protected static void setLocale(
        String language )
    {
        // Trimming lets a value like " pt " from a property file match "pt". A null input is left
        // for the empty check below.
        if ( language != null  )
        {
            language = language.trim();
        }

        System.out.println("I18NHelper :: setLocale ( "+ language +" )");

        // LEMBRETE
        // Cria isntancia de vetor armazenar as linguagens suportadas
        _suportedLanguages = new Vector();

        // LEMBRETE
        // Preenche vator com as linguaguens suportadas
        // se editar um linguagem ou uma nova, deve ser editado
        // o que esta compreendido entre o inicio e o fim

        /* Inicio */
        addSuportedLanguages( "en" );
        addSuportedLanguages( "it" );
        addSuportedLanguages( "pt" );
        addSuportedLanguages( "es" );
        addSuportedLanguages( "zh" );
        addSuportedLanguages( "tr" );
        addSuportedLanguages( "cs" );
        addSuportedLanguages( "fr" );
        addSuportedLanguages( "eu" );
        addSuportedLanguages( "de" );
        addSuportedLanguages( "fi" );
        addSuportedLanguages( "sv" );
        addSuportedLanguages( "ja" );
        addSuportedLanguages( "nl" );
        addSuportedLanguages( "gl" );
        addSuportedLanguages( "ia" );
        addSuportedLanguages( "ca" );
        addSuportedLanguages( "el" );
        addSuportedLanguages( "et" );

        /* Fim	*/




        // LEMBRETE
        // backup do ambiente
        _systemLanguage = System.getProperty( "user.language" );
        // Missing system properties are turned into "" so that the Locale constructor below never
        // receives null.
        _systemRegion = System.getProperty( "user.region" );
        if ( _systemLanguage == null)
        {
            _systemLanguage = "";
        }
        if ( _systemRegion == null )
        {
            _systemRegion = "";
        }

        // LEMBRETE
        // Define novas localizações
        // System
        _systemLocale = new Locale( _systemLanguage, _systemRegion);

        // Padrao (ingles)
        _usLocale = new Locale( "" );

        // LEMBRETE
        // Define o language
        if ( language == null  || language.equals("")  )
        {
            // LEMBRETE
            // Testa locale
            if ( _suportedLanguages.indexOf( _systemLanguage ) != -1 )
            {
                // The system language is adopted only when it is in the list above. Any other
                // system language falls back to English.
                language = _systemLanguage;
            }
            else
            {
                language = "";
            }
        }


        // LEMBRETE
        // Define a linguagem
        if ( language.equals("en") )
        {
            // English is stored as "" so that new Locale("") yields the root locale and the base
            // bundle is read.
            _currentLanguage = "";
        }
        else
        {
            // An explicitly passed language is kept as given even if it is not in the supported
            // list. The list is only consulted for empty input.
            _currentLanguage = language;
        }

        _currentRegion = "";

        // LEMBRETE
        // Novas localização
        _currentLocale = new Locale( _currentLanguage );

        // This changes the JVM-wide default locale. Every locale-sensitive call elsewhere is
        // affected, including the default-locale step of ResourceBundle's fallback search.
        Locale.setDefault( _currentLocale );

        System.out.println(">>----Language Information-----<<");
        System.out.println("");
        System.out.println( "_currentLanguage: "+_currentLanguage );
        System.out.println( "_currentRegion: "+_currentRegion );
        System.out.println("_currentLocale: "+_currentLocale.getLanguage());
        System.out.println( "_systemLanguage: "+_systemLanguage );
        System.out.println( "_systemRegion: "+_systemRegion );
        System.out.println(
            "--------------------------------------------------");

    }

    /**
     *
     * Variaves Internas
     **/
    /*------------------------------------------------------------------------*/

    /**
     * Internas de controle
     **/
    /*------------------------------------------------------------------------*/
    // LEMBRETE
    // Armazena o Bundle local (o desejado)
    protected ResourceBundle _localEncodings = null;
    // LEMBRETE
    // Armazena o Bundle americano (preparado para falhas)
    protected ResourceBundle _usEncodings = null;
    // LEMBRETE
    // Objeto para formatar as mensagens
    protected MessageFormat _messageFormatter;
    // LEMBRETE
    // Armazena o nome do bundle que esta sendo utilizado
    protected String _bundlePath = null;

}
