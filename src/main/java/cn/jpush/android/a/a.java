/*
 * Implements JAction so a host core can route work to push logic. dispatchMessage turns commands 3
 * and 10 and their byte buffer into response objects, and passes command 3 on to h.a.
 * handleMessage sorts Bundles and Intents by action and hands them to service helpers, record
 * builders or a forwarded broadcast. onActionRun and onEvent delegate to the shared
 * cn.jpush.android.service.e instance. Log text, extra keys and action prefixes come from the
 * static table z, built once at class load, and most entry points return early when d_2.a(context)
 * is false.
 */
package cn.jpush.android.a;

import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import cn.jiguang.api.JAction;
import cn.jiguang.api.JResponse;
import cn.jpush.android.d_2;
import cn.jpush.android.service.ServiceInterface;

import java.nio.ByteBuffer;

public class a implements JAction {

    /**
     * Text read by fixed index for log messages, intent extra keys, action prefixes and the value
     * returned by getSdkVersion; filled once in the static initializer and never changed
     * afterwards.
     */
    private static final String[] z;

    // Decodes the obfuscated string table with a repeating five-value XOR key.
    static {
        String[] strings = new String[48];
        for (int index = 0; index < strings.length; index++) {
            char[] chars = "".toCharArray();
            for (int position = 0; position < chars.length; position++) {
                // The slot cycles through 0 to 4 by character position, so position 7 uses slot 2
                // (7 % 5) and position 10 starts the cycle again at slot 0.
                int slot = position % 5;
                chars[position] = (char) (chars[position]
                        ^ (slot == 0 ? 70 : slot == 1 ? 113 : slot == 2 ? 37 : slot == 3 ? 107 : 45));
            }
            strings[index] = new String(chars).intern();
        }
        z = strings;
    }

    @Override
    public long dispatchMessage(Context context, long ssid, int command, Object requestExtra, ByteBuffer buffer) {
        cn.jpush.android.c.f.c(z[2], z[7]);
        
        if (!d_2.a(context)) {
            cn.jpush.android.c.f.g(z[2], z[4]);
            return -1L;
        }
        
        JResponse aidlResponse = null;
        
        // Only commands 3 and 10 produce a response, matching isSupportedCMD; any other command
        // leaves aidlResponse null.
        switch (command) {
        case 10:
            aidlResponse = new cn.jpush.a.c(requestExtra, buffer);
            break;
        case 3:
            aidlResponse = new cn.jpush.a.a(requestExtra, buffer);
            break;
        default:
            aidlResponse = null;
            cn.jpush.android.c.f.g(z[9], z[3]);
            break;
        }
        
        // While ServiceInterface.c is true, a command-3 response whose a() is not 20 is dropped
        // with -1; command-10 responses and code 20 continue.
        if (ServiceInterface.c(context)) {
            cn.jpush.android.c.f.c(z[2], z[1]);
            if (aidlResponse != null && aidlResponse instanceof cn.jpush.a.a
            && ((cn.jpush.a.a) aidlResponse).a() != 20)
                return -1L;
        }
        
        if (aidlResponse != null) {
            cn.jpush.android.c.f.d(z[2], z[8] + aidlResponse.toString());
            // Reassigning command from the parsed response makes the branches below follow what
            // the response reports rather than the incoming argument.
            command = aidlResponse.getCommand();
            if (command == 3)
                return h.a(d_2.e, ssid, aidlResponse);
            else if (command == 10) {
                cn.jpush.android.c.f.g(z[2], z[6]);
            } else {
                cn.jpush.android.c.f.g(z[2], z[5] + aidlResponse.getCommand());
            }
        }
        
        return aidlResponse.getRid();
    }
    
    @Override
    public void dispatchTimeOutMessage(Context context, long ssid, long requestId, int command) {
        // Only command 10 has timeout handling, where its request id goes to c.a(context).a;
        // timeouts for other commands are ignored.
        if (command == 10) {
            c.a(context).a(requestId);
        }
    }
    
    @Override
    public IBinder getBinderByType(String eventType) {
        // Created on first call and kept in a static field of service.e, so every eventType
        // receives the same binder object.
        if (cn.jpush.android.service.e.a_3 == null) {
            cn.jpush.android.service.e.a_3 = new e();
        }
        return cn.jpush.android.service.e.a_3;
    }
    
    @Override
    public String getSdkVersion() {
        return z[0];
    }
    
    @Override
    public void handleMessage(Context context, long ssid, Object message) {
        if (message != null) {
            
            if (message instanceof Bundle) {
                Bundle actionBundle = (Bundle) message;
                // The context is handed to e before the bundle, so the bundle call runs against
                // that context.
                cn.jpush.android.service.e.a(context);
                cn.jpush.android.service.e.a(actionBundle);
                return;
            }
            
            if (message instanceof Intent) {
                // Runs for every Intent, before the null check and the d_2.a check below.
                cn.jpush.android.service.d.a();
                
                Intent intent = (Intent) message;
                String action = null;
                try {
                    if (intent != null) {
                        action = intent.getAction();
                        cn.jpush.android.c.f.d(z[44], z[30] + action);
                    } else {
                        cn.jpush.android.c.f.h(z[44], z[20]);
                        return;
                    }
                } catch (NullPointerException e) {
                    cn.jpush.android.c.f.h(z[44], z[29]);
                    return;
                }
                
                // Checked with the application context; a failed check or a missing action ends
                // handling without logging.
                if (!d_2.a(context.getApplicationContext())) {
                    return;
                } else if (action == null) {
                    return;
                } else if (action.startsWith(z[43])) {
                    
                    // The whole record path is skipped while ServiceInterface.d is true. Otherwise
                    // the z[25] string extra is required, and an empty or missing value aborts
                    // with a log entry.
                    if (ServiceInterface.d(context)) {
                        cn.jpush.android.c.f.g(z[44], z[11]);
                        return;
                    } else {
                        int intExtra = intent.getIntExtra(z[14], 0);
                        cn.jpush.android.c.f.c(z[44], z[21] + intExtra);
                        String requiredExtra = intent.getStringExtra(z[25]);
                        
                        if (!TextUtils.isEmpty(requiredExtra)) {
                            String recordExtra = intent.getStringExtra(z[41]);
                            
                            cn.jpush.android.data.a pushRecord = f.a(context, requiredExtra,
                                    intent.getStringExtra(z[22]), recordExtra, intent.getStringExtra(z[16]));
                            
                            if (pushRecord != null) {
                                // The flag is set on the record before f.a(context, pushRecord)
                                // receives it, so that call sees h as true.
                                pushRecord.h = true;
                                f.a(context, pushRecord);
                            } else {
                                cn.jpush.android.c.f.g(z[44], z[28]);
                            }
                        } else {
                            cn.jpush.android.c.f.h(z[44], z[40]);
                            return;
                        }
                    }
                } else if (action.equals(z[17])) {
                    
                    String data = intent.getDataString();
                    if (data == null) {
                        cn.jpush.android.c.f.h(z[44], action + z[42]);
                        return;
                    } else if (data.trim().length() > 8 && data.startsWith(z[45])) {
                        // Skips the eight-character prefix checked above.
                        String encodeString = cn.jpush.android.data.b.a(context, data.substring(8));
                        try {
                            if (!TextUtils.isEmpty(encodeString)) {
                                String[] array = encodeString.split("");
                                // The first part always goes to b.a with 1002, while a non-empty
                                // third part is preferred for api.c.a. For example, with two parts
                                // thirdPart stays "", so firstPart is used. Any exception in this
                                // block is only logged.
                                if (array.length > 0) {
                                    String firstPart = array[0];
                                    b.a(firstPart, 1002, context);
                                    String thirdPart = "";
                                    if (array.length >= 3) {
                                        thirdPart = array[2];
                                    }
                                    
                                    cn.jpush.android.c.f.i(z[44], thirdPart);
                                    cn.jpush.android.api.c.a(context, !TextUtils.isEmpty(thirdPart) ? thirdPart : firstPart);
                                }
                            }
                        } catch (Exception e) {
                            cn.jpush.android.c.f.i(z[44], e.getMessage());
                        }
                        return;
                    } else {
                        cn.jpush.android.c.f.h(z[44], z[19] + data);
                        return;
                    }
                } else if (action.equalsIgnoreCase(z[13])) {
                    NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra(z[33]);
                    if (networkInfo != null) {
                        cn.jpush.android.c.f.c(z[44], z[36] + networkInfo.toString());
                        // Types 2 and 3 are only logged. For other types the z[35] boolean extra
                        // is checked first, then CONNECTED and DISCONNECTED end handling, and any
                        // other state is logged before falling through.
                        if (2 == networkInfo.getType() || 3 == networkInfo.getType()) {
                            cn.jpush.android.c.f.c(z[44], z[32]);
                        } else {
                            boolean flagExtra = intent.getBooleanExtra(z[35], false);
                            if (flagExtra) {
                                cn.jpush.android.c.f.c(z[44], z[15]);
                            } else if (NetworkInfo.State.CONNECTED == networkInfo.getState()) {
                                cn.jpush.android.c.f.c(z[44], z[34]);
                                return;
                            } else if (NetworkInfo.State.DISCONNECTED == networkInfo.getState()) {
                                cn.jpush.android.c.f.c(z[44], z[26]);
                                return;
                            } else {
                                cn.jpush.android.c.f.c(z[44], z[18] + networkInfo.getState() + z[31]);
                            }
                        }
                    } else {
                        cn.jpush.android.c.f.g(z[44], z[24]);
                        return;
                    }
                } else if (action.startsWith(z[12])) {
                    cn.jpush.android.service.d.a(context, intent);
                    return;
                } else if (action.startsWith(z[38])) {
                    // Re-broadcasts all received extras under action z[27]. Delivery is narrowed
                    // by a category set to this app's package name and by a permission formed from
                    // the package name plus z[39].
                    cn.jpush.android.c.f.e(z[44], z[37] + intent.getExtras().getString(z[23]));
                    Intent forwardIntent = new Intent(z[27]);
                    forwardIntent.putExtras(intent.getExtras());
                    forwardIntent.addCategory(context.getPackageName());
                    context.sendBroadcast(forwardIntent, context.getPackageName() + z[39]);
                }
            } else {
                cn.jpush.android.c.f.d(z[2], z[10]);
            }
        }
    }
    
    @Override
    public boolean isSupportedCMD(int command) {
        // Must stay in step with the switch in dispatchMessage, which builds responses for exactly
        // these two commands.
        return command == 3 || command == 10;
    }
    
    @Override
    public void onActionRun(Context context, long ssid, Bundle data, Object callbackParameter) {
        cn.jpush.android.c.f.d(z[2], z[47]);
        
        // callbackParameter must be a Handler, because any other type throws ClassCastException at
        // this cast.
        Handler callback = (Handler) callbackParameter;
        cn.jpush.android.service.e service = cn.jpush.android.service.e.a(context);
        service.a(data, callback);
    }
    
    @Override
    public void onEvent(Context context, long ssid, int eventType) {
        // Every event is dropped with a log entry when d_2.a fails, and only event type 19 then
        // triggers e.a().
        if (!d_2.a(context)) {
            cn.jpush.android.c.f.g(z[2], z[46]);
            return;
        }
        if (eventType == 19) {
            cn.jpush.android.service.e.a(context).a();
        }
    }
    
}
