/*
 * Handles the downloaded host configuration XML and turns its url entries into the static
 * addresses in UrlConfig. On success it parses every url element, copies the vlues attribute into
 * the UrlConfig field picked by the type attribute, forwards the file to the wrapped callback and
 * tracks a success event. Download failures and parse or IO errors both end in onFailure, which
 * tracks an exception event and forwards the error text. The SdkInitializer supplies the context
 * used for event tracking.
 */
package com.lp.lpsdk.a.download;

import com.lp.lpsdk.ad.EventTracker;
import com.lp.lpsdk.net.Downloader;
import com.lp.lpsdk.net.UrlConfig;
import com.lp.lpsdk.util.Log2;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

class HostConfigCallback implements Downloader.DownloadCallback {
    /**
     * May be null; every forward checks it first.
     */
    final Downloader.DownloadCallback delegate;
    final SdkInitializer initializer;

    HostConfigCallback(SdkInitializer initializer, Downloader.DownloadCallback callback) {
        this.initializer = initializer;
        this.delegate = callback;
    }

    @Override
    public void onFailure(String error) {
        // The exception event is tracked even when no delegate is set.
        EventTracker.getInstance().trackEvent(initializer.context, "lp_host_download_exception");
        if (delegate != null) {
            delegate.onFailure(error);
        }
    }

    @Override
    public void onSuccess(File file) {
        try {
            DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
            try {
                // Refusing DOCTYPE declarations stops external entities and entity expansion from
                // being processed; a parser lacking this feature still parses, with entity
                // references left unexpanded.
                dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException ignored) {
                // feature not supported by this parser
            }
            dbFactory.setExpandEntityReferences(false);
            DocumentBuilder dBuilder = dbFactory.newDocumentBuilder();
            Document doc = dBuilder.parse(file);
            doc.getDocumentElement().normalize();
            // Matches url elements anywhere in the document in document order, so a later element
            // with the same type overwrites an earlier one.
            NodeList nList = doc.getElementsByTagName("url");

            for (int temp = 0; temp < nList.getLength(); temp++) {
                Node nNode = nList.item(temp);
                if (nNode.getNodeType() == Node.ELEMENT_NODE) {
                    Element eElement = (Element) nNode;
                    // getAttribute returns an empty string when the attribute is absent, so type
                    // is never null and unknown types fall through every branch.
                    String type = eElement.getAttribute("type");
                    // A url element without this attribute sets its UrlConfig field to an empty
                    // string.
                    String vl = eElement.getAttribute("vlues");
                    if(type.equals("pay")){
                        UrlConfig.payUrl = vl;
                        Log2.debug(" " + UrlConfig.payUrl);
                    } else if(type.equals("apps")){
                        UrlConfig.appsUrl = vl;
                        Log2.debug(" " + UrlConfig.appsUrl);
                    } else if(type.equals("appsmobile")){
                        UrlConfig.appsMobileUrl = vl;
                        Log2.debug(" " + UrlConfig.appsMobileUrl);
                    } else if(type.equals("gamegift") || type.equals("gc")){
                        // these types are ignored
                    } else if(type.equals("login")){
                        UrlConfig.loginUrl = vl;
                        Log2.debug(" " + UrlConfig.loginUrl);
                    } else if(type.equals("pay3")){
                        UrlConfig.pay3Url = vl;
                        Log2.debug(" " + UrlConfig.pay3Url);
                    } else if(type.equals("analyze")){
                        UrlConfig.analyzeUrl = vl;
                        Log2.debug(" " + UrlConfig.analyzeUrl);
                    } else if(type.equals("port")){
                        UrlConfig.portUrl = vl;
                        Log2.debug(" " + UrlConfig.portUrl);
                    }
                }
            }
            if (delegate != null) {
                // The delegate hears onSuccess only if parsing succeeds; a parse or IO error goes
                // to onFailure.
                delegate.onSuccess(file);
            }
            // Tracked only after the delegate returns, so a runtime exception thrown by the
            // delegate skips it.
            EventTracker.getInstance().trackEvent(initializer.context, "lp_host_download_success");


        } catch (ParserConfigurationException e) {
            Log2.error(" " + e.toString());
            // Each catch reports through onFailure, so the error is tracked and forwarded as the
            // exception text; UrlConfig fields set before the error stay changed.
            onFailure(e.toString());
        } catch (SAXException e) {
            e.printStackTrace();
            onFailure(e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            onFailure(e.toString());
        }

    }
}
