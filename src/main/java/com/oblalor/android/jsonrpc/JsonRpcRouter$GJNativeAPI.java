package com.oblalor.android.jsonrpc;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.oblalor.android.lib.util.Logger;

public class JsonRpcRouter$GJNativeAPI
{

    final JsonRpcRouter this$0;

    public JsonRpcRouter$GJNativeAPI( JsonRpcRouter router )
    {
        this$0 = router;
    }

    @JavascriptInterface
    public void send( String s )
    {
        Logger.debug( "html5-rpc", "<-- " + s );
        if( !( this$0.webView.getContext() instanceof Activity ) || !( (Activity)this$0.webView.getContext() ).isFinishing() )
        {
            this$0.webView.post( new SendMessageTask( this, s ) );
        }
    }

    @JavascriptInterface
    public void _onMessage( String s )
    {
        this$0.webView.post( new SendMessageTask( this, s ) );
    }
}
