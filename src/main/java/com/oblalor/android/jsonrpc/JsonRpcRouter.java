/*
 * Connects a WebView page to native code through JSON-RPC 2.0 text messages. The constructor
 * registers a bridge object and a storage object as JavaScript globals. The page calls send on the
 * bridge, which hands each string to a SendMessageTask on the WebView's thread. parseMessage turns
 * a message string into a request or a response object. The router also holds the request handler,
 * the notification handler and the event handler, which its getters expose.
 */
package com.oblalor.android.jsonrpc;

import android.text.TextUtils;
import android.webkit.WebView;

import com.oblalor.android.html5.Storage;
import com.oblalor.android.lib.util.Logger;

import org.json.JSONObject;
import android.app.Activity;
import android.webkit.JavascriptInterface;

public final class JsonRpcRouter
{
    /**
     * Both handlers stay null until their setters are called, and the getters return whatever was
     * set last.
     */
    JsonRpcNotificationHandler notificationHandler;
    JsonRpcRequestHandler requestHandler;
    WebView webView;
    WebEventHandler eventHandler;

    public JsonRpcRouter( WebView webview )
    {
        webView = webview;
        // The event handler wraps the same WebView, and getResponseWriter returns this same
        // instance.
        eventHandler = new WebEventHandler( webview );
        // The page reaches send and _onMessage through the global GJNativeAPI, and the bridge
        // keeps this router so it can reach the WebView.
        webView.addJavascriptInterface( new GJNativeAPI( this ), "GJNativeAPI" );
        webView.addJavascriptInterface( new Storage(), "GJLocalStorage" );
    }

    public final WebView getWebView()
    {
        return webView;
    }

    public final WebEventHandler getEventHandler()
    {
        return eventHandler;
    }

    public final WebEventHandler getResponseWriter()
    {
        return eventHandler;
    }

    public final void setRequestHandler( JsonRpcRequestHandler jsonrpcrequesthandler )
    {
        requestHandler = jsonrpcrequesthandler;
    }

    public final JsonRpcRequestHandler getRequestHandler()
    {
        return requestHandler;
    }

    public final void setNotificationHandler( JsonRpcNotificationHandler jsonrpcnotificationhandler )
    {
        notificationHandler = jsonrpcnotificationhandler;
    }

    public final JsonRpcNotificationHandler getNotificationHandler()
    {
        return notificationHandler;
    }

    // Gives classes outside this file access to parseMessage.
    static Object parseMessage( JsonRpcRouter router, String s )
    {
        return parseMessage( s );
    }

    private static Object parseMessage( String s )
    {
        try
        {
            // Text that is not a JSON object throws here, and the catch below turns that into a
            // null result.
            JSONObject object = new JSONObject( s );
            s = object.optString( "jsonrpc" );
            // A message whose jsonrpc member is anything but exactly "2.0" also yields null, but
            // nothing is logged.
            if( "2.0".equals( s ) )
            {
                String method = object.optString( "method" );
                String id = object.optString( "id" );
                // A non-empty method marks a request. Otherwise the object is read as a response
                // in which both result and error are optional. optJSONObject gives null for params
                // that are missing or are not an object, such as an array.
                if( !TextUtils.isEmpty( method ) )
                {
                    JsonRpcRequest rpcrequest = new JsonRpcRequest();
                    rpcrequest.jsonrpc = s;
                    rpcrequest.method = method;
                    rpcrequest.params = object.optJSONObject( "params" );
                    rpcrequest.id = id;
                    return rpcrequest;
                }
                JsonRpcResponse rpcresponse = new JsonRpcResponse();
                rpcresponse.jsonrpc = s;
                rpcresponse.result = object.optJSONObject( "result" );
                // An error object is built only when "error" is a JSON object, and its code is 0
                // when the member is missing.
                object = object.optJSONObject( "error" );
                if( object != null )
                {
                    rpcresponse.error = new JsonRpcError();
                    rpcresponse.error.code = object.optInt( "code" );
                    rpcresponse.error.message = object.optString( "message" );
                    rpcresponse.error.data = object.optJSONObject( "data" );
                }
                rpcresponse.id = id;
                return rpcresponse;
            }
        }
        catch( Exception exception )
        {
            if( Logger.enabled )
            {
                Logger.error( "JsonRpc", exception );
            }
        }
        return null;
    }

    public static class GJNativeAPI
    {

        final JsonRpcRouter router;

        public GJNativeAPI( JsonRpcRouter router )
        {
            this.router = router;
        }

        @JavascriptInterface
        public void send( String s )
        {
            Logger.debug( "html5-rpc", "<-- " + s );
            // Posting moves the work off the JavaScript bridge thread onto the WebView's thread. A
            // message is dropped when the hosting Activity is finishing, and a context that is not
            // an Activity always lets it through.
            if( !( router.webView.getContext() instanceof Activity ) || !( (Activity)router.webView.getContext() ).isFinishing() )
            {
                router.webView.post( new SendMessageTask( this, s ) );
            }
        }

        @JavascriptInterface
        public void _onMessage( String s )
        {
            // Unlike send, this posts with no logging and no finishing check.
            router.webView.post( new SendMessageTask( this, s ) );
        }
    }
}
