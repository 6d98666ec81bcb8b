/*
 * Test chat screen that opens a TCP connection on a background thread, shows each line the server
 * sends, and lets SendClickListener write typed text to the same socket. run connects and then
 * blocks on readLine, posting each line to the UI thread, which stores it in line and hands a
 * message to ChatMessageHandler to append. socket, output and destroyed are shared between the two
 * threads and are therefore volatile. onDestroy sets destroyed and closes the socket so that the
 * reader thread stops.
 */
package com.oblalor.im.test;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.oblalor.android.broker.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Also serves as the Runnable for the background thread that connects and reads from the socket.
 */
public class ChatTestActivity extends Activity implements Runnable {
    TextView chatView = null;

    EditText inputField = null;

    private Button sendButton = null;

    /**
     * Written by the reader thread and read on the UI thread by closeSocket and SendClickListener;
     * null until the connection is made.
     */
    volatile Socket socket = null;

    private BufferedReader reader = null;

    /**
     * Last line read, with a newline added; set on the UI thread just before the handler reads it.
     */
    String line = "";

    volatile OutputStream output = null;

    private volatile boolean destroyed = false;

    public Handler handler = new ChatMessageHandler(this);

    /** The chat server the test screen talks to. */
    public static String host = "192.168.38.193";
    public static int port = 9999;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im);

        chatView = (TextView) findViewById(R.id.TextView01);
        inputField = (EditText) findViewById(R.id.EditText01);
        sendButton = (Button) findViewById(R.id.Button02);

        sendButton.setOnClickListener(new SendClickListener(this));

        // The reader thread makes the connection and then reads from it.
        new Thread(this).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        closeSocket();
    }

    private void closeSocket() {
        // Copied to a local so that the null check and the close act on the same value even if the
        // field changes meanwhile.
        Socket s = socket;
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void run() {
        try {
            // Blocks until the connection succeeds or fails, which is why it runs here and not on
            // the UI thread.
            socket = new Socket(host, port);
            reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
            output = socket.getOutputStream();
        } catch (IOException e) {
            e.printStackTrace();

            final String info = "login exception" + e.getMessage();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Skips the dialog if the activity was destroyed meanwhile, since showing a
                    // dialog on a destroyed activity fails.
                    if (!destroyed) {
                        new AlertDialog.Builder(ChatTestActivity.this).setTitle("notification").setMessage(info)
                                .setPositiveButton("ok", new DialogDismissListener(ChatTestActivity.this)).show();
                    }
                }
            });
            return;
        }
        // onDestroy may have run during the connect, while socket was still null and closeSocket
        // closed nothing; closing here keeps the new connection from staying open.
        if (destroyed) {
            closeSocket();
            return;
        }
        try {
            // 不断读取服务端发来的行,交给界面线程显示
            while (true) {
                if (socket.isConnected() && !socket.isInputShutdown()) {
                    // Blocks until a full line arrives; closing the socket from onDestroy makes it
                    // throw, and the catch below then ends the thread.
                    final String received = reader.readLine();
                    if (received != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (!destroyed) {
                                    // line is set and consumed in the same posted task, and
                                    // dispatchMessage runs handleMessage synchronously, so the
                                    // handler appends exactly this text.
                                    line = received + "\n";
                                    handler.dispatchMessage(handler.obtainMessage());
                                }
                            }
                        });
                    } else {
                        // A null line means the server closed the stream.
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
