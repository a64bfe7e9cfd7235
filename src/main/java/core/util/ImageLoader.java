package core.util;

import core.base.Module;
import core.exception.ImageNotFoundXcp;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Hashtable;
import java.util.Locale;

import javax.swing.ImageIcon;

/**
 *  Classe usada para carregar imagens.
 **/

/*============================================================================*/
public class ImageLoader
{

    /**
     *	 Atributos Estaticos
     **/

    // Cache of icons already created, keyed by URL
    private static Hashtable _cachedImageIcons = new Hashtable();

    /**
     * This stays null until setDefaultModule runs. Until then, the single-argument
     * getImageAsImageIcon throws ImageNotFoundXcp.
     */
    private static Class _defaultModuleClass = null;
    /**
     * Images default to en_US regardless of the language chosen in I18NHelper. Only the overloads
     * that take a Locale pick another variant.
     */
    private static Locale _defaultLocale = new Locale("en", "US");



    /**
     *	 Construtor
     *
     *	 <B>Default Constructor</B>
     **/
    /*------------------------------------------------------------------------*/
    public ImageLoader()
    {
    }



    /**
     *	 Define o Módulo padrão que vai procurar por imagens.<br>
     *	 Se não é setado um módulo padrão, uma ImageNotFoundXcp será <br>
     *	 thrown sempre que usar getImageAsImageIcon(String) ou <br>
     *	 getImageAsByteArray(String).
     *
     *	 @param defaultModule Módulo padrão
     **/
    /*------------------------------------------------------------------------*/

    public static void setDefaultModule( Module defaultModule )
    {

        if (defaultModule == null)
        {
            throw new NullPointerException("defaultModule");
        }
        // Only the class is kept, and resource paths are later resolved relative to that class's
        // package.
        _defaultModuleClass = defaultModule.getClass();
    }

    /**
     *	 Conveniência de método.
     *
     *	 Obtem a imagem que corresponde ao nome a partir do módulo padrão,
     *	 usando o Locale padrão. Primeiro tenta procurar uma versão
     *	 localizada da imagem (e.g. "img1_en_US.gif"), e caso não ache
     *	 procura uma versão sem localização.
     *
     *	 @param imageName Nome da imagem solicitada (e.g. img1.gif).
     *
     *	*/
    /*------------------------------------------------------------------------*/
    public static ImageIcon getImageAsImageIcon( String imageName )
    throws ImageNotFoundXcp
    {
        if (imageName == null)
        {
            throw new NullPointerException("imageName");
        }

        return  getImage(imageName);
    }


    /**
     *	<b>Gets the image data as byte[] from the default module</b>
     *
     *	@param imageName Nome da imagem solicitada (e.g. img1.gif).
     ***/
    /*------------------------------------------------------------------------*/
    public static byte[] getImageAsByteArray( String imageName )
    throws ImageNotFoundXcp
    {
        if (imageName == null)
        {
            throw new NullPointerException("imageName");
        }

        return getImageData(imageName);
    }


    /**
     *	 Obtem a imagem que corresponde ao nome, usando o Locale padrão.
     *	 Primeiro tenta procurar uma versão localizada da imagem
     *	 (e.g. "img1_en_US.gif"), e caso não ache procura uma versão
     *	 sem localização.
     *
     * @param objectModule Módulo que procura imagens
     * @param imageName Nome da imagem solicitada (e.g. img1.gif).
     *
     */
    /*------------------------------------------------------------------------*/
    public static ImageIcon getImageAsImageIcon( Module objectModule ,
            String imageName )
    throws ImageNotFoundXcp
    {
        if ( objectModule == null )
        {
            throw new NullPointerException("module");
        }
        if (imageName == null)
        {
            throw new NullPointerException("imageName");
        }
        // Tenta carregar o Icone a partir do módulo referenciado
        return  getImage( objectModule, imageName, null, _defaultLocale );
    }


    /**
     *	<b>Gets the image data as byte[] from the given module</b>
     *
     * @param objectModule Módulo que procura imagens
     * @param imageName Nome da imagem solicitada (e.g. img1.gif).
     *****/
    /*------------------------------------------------------------------------*/
    public static byte[] getImageAsByteArray( Module objectModule ,
            String imageName )
    throws ImageNotFoundXcp
    {
        if ( objectModule == null )
        {
            throw new NullPointerException("module");
        }
        if (imageName == null)
        {
            throw new NullPointerException("imageName");
        }
        // Tenta carregar os dados da imagem a partir do módulo referenciado
        return  getImageData( objectModule, imageName, null, _defaultLocale );
    }


    //--------------------------------------------------------------------------
    /**
     *	Obtem a imagem que corresponde ao nome e subpath dados, procurada
     *	a partir da classe do módulo, usando o Locale padrão.
     *
     *	<PRE><code>
     *
     *	ImageLoader.getImageAsImageIcon( module, "image1.gif", "example/subexample" ) ;
     *
     *	</code></PRE>
     *
     *	<br>Tenta achar "image1.gif" within "images/example/subexample"
     *	<br>Suporta imagens sem extensão.
     *
     *	@param objectModule Modulo para carregar imagens
     *	@param imageName Nome da imagem
     *	@param subpath Subpath dentro de "images"
     *	*/
    /*------------------------------------------------------------------------*/
    public static ImageIcon getImageAsImageIcon( Module objectModule ,
            String imageName ,
            String subpath )
    throws ImageNotFoundXcp
    {
        if (objectModule == null)
        {
            throw new  NullPointerException("module");
        }
        if (imageName == null)
        {
            throw new NullPointerException("imageName");
        }
        if (subpath == null)
        {
            throw new NullPointerException("subpath");
        }
        return getImage(objectModule, imageName, subpath, _defaultLocale);
    }

    /**
     *	 <b>Gets the image data as byte[] from the given module and subpath</b>
     **/
    /*------------------------------------------------------------------------*/
    public static byte[] getImageAsByteArray( Module objectModule ,
            String imageName ,
            String subpath )
    throws ImageNotFoundXcp
    {
        if (objectModule == null)
        {
            throw new NullPointerException("module");
        }
        if (imageName == null)
        {
            throw new NullPointerException("imageName");
        }

        if (subpath == null)
        {
            throw new NullPointerException("subpath");
        }

        return getImageData( objectModule, imageName, subpath, _defaultLocale );
    }



    /**
     *	 Gets the appropriate image for the user supplied Locale and subpath,<br>
     *	 utilizando a classe do módulo para procurar a imagem. Tentará
     *	 primeiro encontrar uma imagem de acordo com
     *	 name_language_region.extension (e.g. "string1_en_DE.gif"), e sem
     *	 sucesso, procura uma imagem sem região (e.g. "string_en.gif")<br>
     *	<br>
     *	Exemplo:<br><br>
     *	<PRE><code>
     *	ImageLoader.getImageAsImageIcon( module, "image1.gif", "example/sub", new Locale("pt") ) ;
     *	</code></PRE>
     *	<br>Vamos chamar "images/example/sub/image1_pt.gif" if able.<br>
     *	<br>Suporta imagens sem extensão.
     *	@param objectModule	Modulo para carregar imagens
     *	@param imageName Nome da imagem
     *	@param subpath Subpath dentro de "images"
     *	@param locale Locale
     **/
    /*------------------------------------------------------------------------*/
    public static ImageIcon getImageAsImageIcon( Module objectModule,
            String imageName,
            String subpath,
            Locale locale)
    throws ImageNotFoundXcp
    {
        // Verificaçoes iniciais
        if (objectModule == null)
        {
            throw new  NullPointerException("module");
        }
        if (imageName == null)
        {
            throw new NullPointerException("imageName");
        }
        if (subpath == null)
        {
            throw new  NullPointerException("subpath");
        }
        if (locale == null)
        {
            throw new NullPointerException("locale");
        }

        // Get the image
        return getImage(objectModule, imageName, subpath, locale);

    }

    /**
     *	 <b>Gets the image data as byte[] for the given module, subpath
     *	 and Locale</b>
     *
     *	 @param objectModule Modulo para carregar imagens
     **/
    /*------------------------------------------------------------------------*/
    public static byte[] getImageAsByteArray( Module objectModule ,
            String imageName ,
            String subpath ,
            Locale locale )
    throws ImageNotFoundXcp
    {
        // Verificaçoes iniciais
        if ( objectModule == null )
        {
            throw new NullPointerException("module");
        }
        if (imageName == null)
        {
            throw new NullPointerException("imageName");
        }
        if (subpath == null)
        {
            throw new NullPointerException("subpath");
        }
        if (locale == null)
        {
            throw new NullPointerException("locale");
        }

        // Get the image
        return getImageData( objectModule, imageName, subpath, locale );
    }

    /**
     *	 Obtem a imagem que corresponde ao nome, procurada a partir da
     *	 classe do Objeto instancia, usando o Locale padrão.
     *
     *	 @param objectInstance Objeto cuja classe é usada para procurar a imagem
     *	 @param imageName Nome da imagem solicitada (e.g. img1.gif).
     **/
    /*------------------------------------------------------------------------*/
    public static ImageIcon getImageAsImageIcon( Object objectInstance ,
            String imageName )
    throws ImageNotFoundXcp
    {
        // Verificaçoes iniciais
        if (objectInstance == null)
        {
            throw new NullPointerException("object");
        }
        if (imageName == null)
        {
            throw new NullPointerException("imageName");
        }

        // Get the image
        return getImage(objectInstance, imageName, null, _defaultLocale);
    }

    /**
     *	 <b>Gets the image data as byte[] using the class of the given
     *	 instance</b>
     **/
    /*------------------------------------------------------------------------*/
    public static byte[] getImageAsByteArray( Object objectInstance ,
            String imageName )
    throws ImageNotFoundXcp
    {
        // Verificaçoes iniciais
        if ( objectInstance == null )
        {
            throw new NullPointerException("object");
        }
        if ( imageName == null )
        {
            throw new NullPointerException("imageName");
        }

        // Get the image
        return getImageData( objectInstance, imageName, null, _defaultLocale );
    }

    /**
     *	 Obtem a imagem que corresponde ao nome e subpath dados, procurada
     *	 a partir da classe do Objeto instancia, usando o Locale padrão.
     *
     *	 @param objectInstance Objeto cuja classe é usada para procurar a imagem
     *	 @param imageName Nome da imagem
     *	 @param subpath Subpath dentro de "images"
     **/

    /*------------------------------------------------------------------------*/
    public static ImageIcon getImageAsImageIcon( Object objectInstance ,
            String imageName ,
            String subpath )
    throws ImageNotFoundXcp
    {
        // Verificaçoes iniciais
        if (objectInstance == null)
        {
            throw new  NullPointerException("object");
        }
        if (imageName == null)
        {
            throw new NullPointerException("imageName");
        }
        if (subpath == null)
        {
            throw new NullPointerException("subpath");
        }

        // Get the image
        return getImage(objectInstance, imageName, subpath, _defaultLocale);

    }
    /**
     *	 <b>Gets the image data as byte[] using the class of the given
     *	 instance and subpath</b>
     **/
    /*------------------------------------------------------------------------*/
    public static byte[] getImageAsByteArray( Object objectInstance ,
            String imageName ,
            String subpath )
    throws ImageNotFoundXcp
    {
        // Verificaçoes iniciais
        if ( objectInstance == null )
        {
            throw new NullPointerException("object");
        }
        if ( imageName == null )
        {
            throw new NullPointerException("imageName");
        }
        if ( subpath == null )
        {
            throw new NullPointerException("subpath");
        }

        // Get the image
        return getImageData( objectInstance, imageName, subpath, _defaultLocale );
    }

    /**
     *	 Obtem a imagem com base na Localização fornecida e subpath,
     *	 utilizando a classe do Objeto instancia para procurar a imagem.
     *	 Tentará primeiro encontrar uma imagem de acordo com
     *	 name_language_region.extension (e.g. "string1_en_DE.gif"),
     *	 e sem sucesso, procura uma imagem sem regiao (e.g. "string_en.gif")
     *	<br><br>Exemplo:<br><br><code>ImageLoader.getImageAsImageIcon( this, "image1.gif",
     *	 "example/sub", new Locale("pt") ) ;</code>
     *	<br><br>Vamos chamar "images/example/sub/image1_pt.gif" if able.
     *	<br><br>Suporta imagens sem extensão.
     *	@param objectInstance Objeto cuja classe é usada para procurar a imagem
     *	@param imageName Nome da imagem
     *	@param subpath Subpath dentro de "images"
     *	@param locale Locale
     **/
    /*------------------------------------------------------------------------*/
    public static ImageIcon getImageAsImageIcon( Object objectInstance ,
            String imageName ,
            String subpath ,
            Locale locale )
    throws ImageNotFoundXcp
    {
        // Verificaçoes iniciais
        if (objectInstance == null)
        {
            throw new NullPointerException("object");
        }
        if (imageName == null)
        {
            throw new NullPointerException("imageName");
        }
        if (subpath == null)
        {
            throw new NullPointerException("subpath");
        }

        if (locale == null)
        {
            throw new NullPointerException("locale");
        }

        // Get the image
        return getImage(objectInstance, imageName, subpath, locale);

    }

    /**
     *	 <b>Gets the image data as byte[] using the class of the given
     *	 instance, subpath and Locale</b>
     **/

    /*------------------------------------------------------------------------*/
    public static byte[] getImageAsByteArray( Object objectInstance ,
            String imageName ,
            String subpath ,
            Locale locale )
    throws ImageNotFoundXcp
    {
        // Verificaçoes iniciais
        if ( objectInstance == null )
        {
            throw new NullPointerException("object");
        }
        if ( imageName == null )
        {
            throw new NullPointerException("imageName");
        }
        if ( subpath == null )
        {
            throw new NullPointerException("subpath");
        }
        if ( locale == null )
        {
            throw new NullPointerException("locale");
        }

        // Get the image
        return getImageData( objectInstance, imageName, subpath, locale );
    }


    /**
     *	Get the image according to the user preferences, from the default
     *	module. Tries primeiro em encontrar uma imagem de acordo com
     *	&lt;basedirectory&gt;/&lt;subpath&gt;/imageName_language_country.extension
     *	(e.g. "images/mailbox/string1_en_DE.gif"), então tenta encontrar
     *	imagens apenas pela linguagem
     *	 &lt;basedirectory&gt;/&lt;subpath&gt;/imageName_language.extension
     *	(e.g. "images/mailbox/string_en.gif"), e sem sucesso, procura
     *	nas seguintes possibilidade:
     *	"&lt;basedirectory&gt;/&lt;subpath&gt;/imageName, and finally
     *	&lt;basedirectory&gt;/&lt;subpath&gt;/imageName.&lt;extension&gt.
     *	If can't locate the image, ImageNotFoundXcp is thrown.
     **/
    /*------------------------------------------------------------------------*/

    protected static ImageIcon getImage( String imageName )
    throws ImageNotFoundXcp
    {
        // compute root name and extension from the full (usr supplied) name
        String rootName = imageName;
        String extension = null;
        // The extension keeps its dot: "img1.gif" gives root "img1" and extension ".gif". Only the
        // last dot splits the name, so "a.b.gif" gives root "a.b".
        int dotIndex = imageName.lastIndexOf(".");

        // The check is > 0 rather than >= 0, so a name starting with a dot, such as ".gif", is
        // kept whole as the root and has no extension.
        if (dotIndex > 0)
        {
            rootName = imageName.substring(0, dotIndex);
            extension = imageName.substring(dotIndex);
        }


        // Get the image according to preferences if posible
        ImageIcon result = null;

        if (_defaultModuleClass != null)
        {
            // A null subpath means the search starts directly under "images/".
            result = loadImage( _defaultModuleClass,
                                rootName, extension, null, _defaultLocale);
        }

        // cannot locate the image, throw exception
        if (result == null)
        {
            // This is reached both when no default module is set and when the image is not found.
            throw new ImageNotFoundXcp();
        }

        return result;

    }

    protected static byte[] getImageData( String imageName )
    throws ImageNotFoundXcp
    {
        // compute root name and extension from the full (usr supplied) name
        String rootName = imageName;
        String extension = null;
        int dotIndex = imageName.lastIndexOf(".");

        if (dotIndex > 0)
        {
            rootName = imageName.substring(0, dotIndex);
            extension = imageName.substring(dotIndex);
        }


        // Get the image according to preferences if posible
        byte result[] = null;

        if (_defaultModuleClass != null)
        {
            result = loadImageData( _defaultModuleClass,
                                    rootName, extension, null, _defaultLocale);

        }

        if (result == null)
        {
            // cannot locate the image, throw exception
            throw new ImageNotFoundXcp();
        }
        return result;
    }


    /*------------------------------------------------------------------------*/
    protected static ImageIcon getImage( Object objectInstance,
                                         String imageName,
                                         String subpath,
                                         Locale locale)
    throws ImageNotFoundXcp
    {

        // compute root name and extension from the full (usr supplied) name
        String rootName = imageName;
        String extension = null;
        int dotIndex = imageName.lastIndexOf(".");

        if (dotIndex > 0)
        {
            rootName = imageName.substring(0, dotIndex);
            extension = imageName.substring(dotIndex);
        }

        // Get the image according to preferences if possible

        Class objectClass = objectInstance.getClass();
        ImageIcon result = loadImage(objectClass, rootName, extension, subpath, locale);

        // cannot locate the image, throw exception

        if (result == null)
        {
            // The message lists class, root, extension, subpath and locale, which is enough to
            // rebuild every path that was tried.
            String msg =objectClass.getName()+" : "+rootName+" : "+extension+" : "+subpath+" : "+locale.toString();
            throw new ImageNotFoundXcp(msg);
        }
        return result;
    }


    /*------------------------------------------------------------------------*/
    protected  static byte[] getImageData( Object objectInstance ,
                                           String imageName ,
                                           String subpath ,
                                           Locale locale )
    throws ImageNotFoundXcp
    {

        // compute root name and extension from the full (usr supplied) name
        String rootName = imageName;
        String extension = null;
        int dotIndex = imageName.lastIndexOf(".");

        if (dotIndex > 0)
        {
            rootName = imageName.substring(0, dotIndex);
            extension = imageName.substring(dotIndex);
        }



        // Get the image according to preferences if possible

        byte[] result = null;

        Class objectClass = objectInstance.getClass();
        result = loadImageData(objectClass, rootName, extension, subpath, locale);

        // cannot locate the image, throw exception

        if (result == null)
        {
            throw new ImageNotFoundXcp();
        }
        return result;

    }


    /*------------------------------------------------------------------------*/
    protected static ImageIcon loadImage( Class objectClass ,
                                          String rootName ,
                                          String extension ,
                                          String subpath ,
                                          Locale locale)
    {

        // Try loading looking at preferences and order of the
        // subpath traversal (each one first without, then with extension)
        // <basedirectory>/<subpath>/rootName_Language_Country.extension
        // <basedirectory>/<subpath>/rootName_Language.extension
        // <basedirectory>/<subpath>/rootName.extension
        // ------------------------------------------------------------


        String basePath = "images/";
        if (subpath != null)
        {
            // Class.getResource resolves a name without a leading slash relative to the class's
            // package. For class a.b.M and subpath "x", this searches "a/b/images/x/...".
            basePath = "images/" + subpath + "/";
        }

        // Search order for "img1.gif" and en_US: img1_en_US, img1_en_US.gif, img1_en, img1_en.gif,
        // img1, img1.gif. The first hit wins. A locale with no country produces a first candidate
        // such as "img1_pt_".
        if (locale != null)
        {
            // <basedirectory>/<subpath>/rootName_Language_Country.extension

            String path = basePath +  rootName + "_" + locale.getLanguage() +
                          "_" + locale.getCountry();

            // try without extension first, then with extension
            URL url = objectClass.getResource(path);
            // The extension-less name is tried before the one with the extension, so a resource
            // without an extension shadows the file that has one.
            if (url != null)
            {
                // Get from cache if possible (else create) and return
                return  cachAndReturnImage(url);
            }

            URL sourceURL = objectClass.getResource(path + extension);
            if (sourceURL != null)
            {
                // Get from cache if possible (else create) and return
                return  cachAndReturnImage(sourceURL);
            }

            // <basedirectory>/<subpath>/rootName_Language.extension

            path = basePath +  rootName + "_" + locale.getLanguage();

            // The language-only variant is searched only after both country variants miss.
            url = objectClass.getResource(path);

            if (url != null)
            {
                // Get from cache if possible (else create) and return
                return  cachAndReturnImage(url);
            }
            sourceURL = objectClass.getResource(path + extension);
            if (sourceURL != null)
            {
                // Get from cache if possible (else create) and return
                return cachAndReturnImage(sourceURL);
            }

        }
        // <basedirectory>/<subpath>/rootName.extension

        String path = basePath +  rootName;
        // try to get without ext first

        URL url = objectClass.getResource(path);
        // The plain name is also the result for a null locale, since the localized block is
        // skipped entirely.
        if (url != null)
        {

            return cachAndReturnImage(url);
        }
        URL sourceURL = objectClass.getResource(path + extension);
        if (sourceURL != null)
        {
            // Get from cache if possible (else create) and return
            return cachAndReturnImage(sourceURL);
        }
        return null;
    }

    /**
     * This follows exactly the same search order as loadImage but returns raw bytes, and nothing
     * is cached.
     */
    protected static byte[] loadImageData( Class objectClass ,
                                           String rootName ,
                                           String extension ,
                                           String subpath ,
                                           Locale locale)
    {

        // Try loading looking at preferences and order of the
        // subpath traversal (each one first without, then with extension)
        // <basedirectory>/<subpath>/rootName_Language_Country.extension
        // <basedirectory>/<subpath>/rootName_Language.extension
        // <basedirectory>/<subpath>/rootName.extension
        // ------------------------------------------------------------

        String basePath = "images/";
        if (subpath != null)
        {
            basePath = "images/" + subpath + "/";
        }

        if (locale != null)
        {
            // <basedirectory>/<subpath>/rootName_Language_Country.extension

            String path = basePath +  rootName + "_" + locale.getLanguage() +
                          "_" + locale.getCountry();

            // try without extension first, then with extension
            URL url = objectClass.getResource(path);
            if (url != null )
            {
                // Read and return the data
                return  returnImageData(url);
            }
            URL sourceURL = objectClass.getResource(path + extension);
            if ( sourceURL != null )
            {
                // Read and return the data
                return returnImageData(sourceURL);
            }

            // <basedirectory>/<subpath>/rootName_Language.extension

            path = basePath +  rootName + "_" + locale.getLanguage();

            url = objectClass.getResource(path);
            if (url != null )
            {
                // Read and return the data
                return returnImageData(url);
            }
            sourceURL = objectClass.getResource(path + extension);
            if ( sourceURL != null )
            {
                // Read and return the data
                return returnImageData(sourceURL);
            }


        }
        // <basedirectory>/<subpath>/rootName.extension

        String path = basePath +  rootName;
        // try to get without ext first

        URL url = objectClass.getResource(path);
        if (url != null )
        {
            return returnImageData(url);
        }
        URL sourceURL = objectClass.getResource(path + extension);
        if ( sourceURL != null )
        {
            // Read and return the data
            return returnImageData(sourceURL);
        }

        return null;

    }

    /**
     * Get image from cache if already loaded or create
     * a new entry.
     **/
    /*------------------------------------------------------------------------*/
    protected static ImageIcon cachAndReturnImage( URL url )
    {
        // The cache is keyed by resource URL, so the same file reached through different overloads
        // shares one ImageIcon. The get and put are separate calls, so two threads may both build
        // an icon and the later put wins.
        ImageIcon image = (ImageIcon)_cachedImageIcons.get(url);

        if (image == null)
        {
            // Create image icon and store it
            image = new ImageIcon(url);
            // Entries are never removed; every icon loaded stays in memory for the life of the
            // class.
            _cachedImageIcons.put(url, image);
        }
        return image;
    }


    /**
     * Reads the contents of a URL, and return a byte[].
     *
     * @param url The URL to be read.
     * @return The contents of the URL, in a byte[], or null if it
     * could not be read.
     *
     */
    public static byte[] returnImageData( URL url )
    {
        InputStream urlStream = null;
        // readFully reports the byte count through this array; exactly that many bytes are returned.
        int[] count = new int[1];

        byte [] temp = null;

        try
        {
            // The NullPointerException catch below turns a null url into a null result instead of
            // an exception.
            urlStream = url.openStream();
        }
        catch (IOException e )
        {
            return null;

        }
        catch (NullPointerException noe )
        {
            return null;
        }
        try
        {
            // Any read failure returns null, so callers cannot tell a missing resource from an
            // unreadable one.
            temp =  readFully(urlStream, count);
        }
        catch (IOException ioe )
        {
            return null;
        }
        finally
        {
            try
            {
                urlStream.close();
            }
            catch (IOException e )
            {
                // The data has already been read, so a failed close changes nothing.
            }
        }
        byte [] data = new byte[count[0]];
        System.arraycopy(temp, 0, data, 0, count[0]);
        return data;
    }


    /**
     * Reads the contents of a URL, and return it as a String without
     * trailing whitespace.
     *
     * @param url The URL to be read.
     * @return The contents of the URL, in a String, or null if it
     * could not be read.
     */

    public static String returnStringData( URL url )
    {
        byte[] buffer = returnImageData(url);
        String temp;
        int i;
        if (buffer == null)
        {
            return  null;
        }
        // Bytes are decoded with the platform default charset, so non-ASCII text depends on the
        // JVM settings.
        temp = new String(buffer);
        i = temp.length() - 1;
        // Every char up to and including ' ' counts as trailing whitespace, covering newline,
        // carriage return, tab and other control chars. Input made only of these becomes "".
        while (i >= 0 && temp.charAt(i) <= ' ') // waste the '\n'...
        {
            i -- ;
        }
        return temp.substring(0, i + 1);
    }

    /**
     * Reads all of the contents of an InputStream and return a byte[],
     * and the length is stored in the argument "count".
     * @param in The inputstream to be read.
     * @param count Receives the number of bytes read in count[0]
     * @return A buffer holding the contents of the stream (it may be
     * larger than the data read).
     * @exception IOException when something went wrong.
     */
    /*------------------------------------------------------------------------*/

    private static byte[] readFully( InputStream in , int[] count )
    throws IOException
    {
        int initSize ;
        // available() is only an estimate of the remaining bytes. It is used to presize the
        // buffer, never to limit the read, and the buffer is at least 8192 bytes.
        if ( in.available() > 8192 )
        {
            initSize = in.available();
        }
        else
        {
            initSize = 8192;
        }

        byte buf[] = new byte[initSize];
        int received = 0;
        int capacity,curr;
        capacity = initSize;

        // Read until end of stream, doubling the buffer when it is full.


        while ((curr = in.read(buf, received, capacity - received)) >= 0)
        {
            received += curr;
            // The buffer is doubled as soon as it is full, e.g. 8192 to 16384, so the next read
            // always has free space. That guarantees a zero-length read never happens and the loop
            // ends only at end of stream.
            if ( received >= capacity )
            {
                byte[] temp = new byte[capacity * 2];
                System.arraycopy(buf, 0, temp, 0, received);
                buf = temp;
                capacity = capacity * 2;
            }
        }

        // received is the true data length. buf can be longer, with its tail left as zero bytes.
        count[0] = received;

        return buf;
    }
}
