/*
 * Posts a string body to a URL and reports the result through the HttpCallback methods that each
 * subclass supplies. requestAsync hands the work to TaskExecutor. post writes the body, reads the
 * reply with readStream and parses it into BaseHttpResult. A zero result code goes to onSuccess; a
 * non-zero code, a non-200 status, a null parse result or an I/O failure goes to onError.
 */
package app.http;

import android.util.Log;

import app.util.JsonUtil;
import app.util.TaskExecutor;

import com.dortano.multicriteriasdk.auth.BaseHttpResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;

public abstract class BaseHttpClient implements HttpCallback {

    public final static String TAG = "b";

  


    /**
     * Returns once the task is handed over; post and both callbacks run wherever TaskExecutor runs
     * it, not necessarily on the caller's thread.
     */
    public void requestAsync(final String address, final String params) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                post(address,params);
            }
        });
    }

  

    private void post(String address, String params) {

        HttpURLConnection client;
        String result = null;
        Proxy proxy = Proxy.NO_PROXY;

        try {
            URL url = new URL(address);
            client = (HttpURLConnection) url.openConnection(proxy);
            // A connect or read timeout after 10 seconds surfaces as an IOException and becomes
            // onError 10004.
            client.setConnectTimeout(10000);
            client.setReadTimeout(10000);
            client.setRequestMethod("POST");
            client.setRequestProperty("Content-Type", "application/Json; charset=UTF-8");
            client.setRequestProperty("Accept-Charset", "UTF-8");
            client.setDoOutput(true);
            client.setDoInput(true);
            client.setUseCaches(false);
            client.connect();



            OutputStream os = client.getOutputStream();
            // A null body is sent as zero bytes; getBytes without a charset uses the platform
            // default encoding.
            os.write(params == null ? "".getBytes() : params.getBytes());
            os.flush();
            os.close();
            int code = client.getResponseCode();
            String msg = client.getResponseMessage();

            // Any other status reports 10004 with the status text; msg+"" turns a null message
            // into the text "null".
            if (code == 200) {
                result = readStream(client.getInputStream());
                BaseHttpResult r = JsonUtil.fromJson(result,BaseHttpResult.class);

                if( r!= null ){
                    if( r.getCode() == 0 ){
                        onSuccess(r);
                    }else{
                        onError(r.getCode(),r.getMsg());
                    }
                }else{
                    onError(10004,msg+"");
                }
            } else {
                onError(10004,msg+"");
            }

        } catch (MalformedURLException e) {
            // MalformedURLException is a subclass of IOException, so this catch must stay first.
            // Exceptions of other types, including any thrown from the callbacks, are not caught
            // here.
            e.printStackTrace();
            onError(10004,e.getMessage()+"");
        } catch (IOException e) {
            e.printStackTrace();
            onError(10004,e.getMessage()+"");
        }
    }

    /**
     * Reads the stream in 1024-byte chunks, closes it and decodes with the default charset; any
     * failure is logged and yields null.
     */
    public final String readStream(InputStream inStream) {
        try {
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = inStream.read(buffer)) != -1) outStream.write(buffer, 0, len);
            outStream.close();
            inStream.close();
            byte[] data = outStream.toByteArray();
            return new String(data);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
            return null;
        }
    }


 
}
