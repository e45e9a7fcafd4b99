/*
 * One class stands in for many callback interfaces, and the int passed to the constructor picks
 * the branch that the methods b, apply, accept and d run. The other methods ignore it. b parses
 * JSON objects into report values. apply turns a throwable into a thrown error, turns a cursor
 * into a boolean, or turns a report into UTF-8 bytes. d reads package details from a Context. The
 * kind is final, so a given instance always takes the same branches.
 */
package app.work.progress;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.util.Base64;
import android.util.JsonReader;
import android.view.View;

import androidx.fragment.app.v0_2;

import app.melririo.android.ui.activities.MainActivity;

import com.google.firebase.FirebaseCommonRegistrar;
import com.google.firebase.components.ComponentRegistrar;

import f3.d1_2;

import io.sentry.n1_2;
import io.sentry.o1_2;
import io.sentry.p1_2;

import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

import jc.b0_2;
import jc.c0_2;

/**
 * Callback shared by several listener interfaces; {@code kind} selects which behaviour the shared methods run.
 */
public final class ConfigurableCallback implements p.a_2, f3.x_2, z5.b_2.b_3, v8.h, f9.q_2.a_2, gd.f_2.a_2, bc.g_2,
        kc.a_2.a_3, v8.e_2, pa.a_2, io.sentry.util.a_2.a_3, io.sentry.util.b_2.a_2, p1_2 {
    /**
     * Branch selector read by b, apply, accept and d. Values that no case matches fall to each
     * method's default, so kind 3 makes apply encode a report and makes b delegate to kc.a_2.a.
     */
    public final int kind;

    public ConfigurableCallback(int i) {
        this.kind = i;
    }

    @Override
    public final Object b(JsonReader jsonReader) throws IOException {
        switch (this.kind) {
            // Reads an object with a Base64 "contents" string and a "filename" string. Any other
            // key is skipped, so extra fields don't stop the parse.
            case 12: {
                tc.d_2 ignored = kc.a_2.a;
                String filename = null;
                byte[] contents = null;
                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    String key = jsonReader.nextName();
                    if (key.equals("contents")) {
                        // 2: Base64.NO_WRAP
                        byte[] decoded = Base64.decode(jsonReader.nextString(), 2);
                        if (decoded != null) {
                            contents = decoded;
                        } else {
                            throw new NullPointerException("Null contents");
                        }
                    } else if (key.equals("filename")) {
                        filename = jsonReader.nextString();
                        if (filename == null) {
                            throw new NullPointerException("Null filename");
                        }
                    } else {
                        jsonReader.skipValue();
                    }
                }
                jsonReader.endObject();
                // Names of absent keys are appended in a fixed order. For example, an object with
                // neither key gives " filename contents", and the exception message becomes
                // "Missing required properties: filename contents".
                String missing = filename == null ? " filename" : "";
                if (contents == null) {
                    missing = missing.concat(" contents");
                }
                if (missing.isEmpty()) {
                    return new jc.g_2(filename, contents);
                }
                throw new IllegalStateException("Missing required properties:".concat(missing));
            }
            // Reads "name", an int "importance" and a "frames" array, accepting them in any order.
            case 13: {
                tc.d_2 ignored = kc.a_2.a;
                String name = null;
                Integer importance = null;
                c0_2 frames = null;
                jsonReader.beginObject();
                while (jsonReader.hasNext()) {
                    String key = jsonReader.nextName();
                    switch (key) {
                        case "name":
                            name = jsonReader.nextString();
                            if (name == null) {
                                throw new NullPointerException("Null name");
                            }
                            break;
                        case "frames":
                            // Each array element is parsed by kc.a_2.a until the array ends. An
                            // empty array still yields an empty list, which counts as present.
                            ArrayList arrayList = new ArrayList();
                            jsonReader.beginArray();
                            while (jsonReader.hasNext()) {
                                arrayList.add(kc.a_2.a(jsonReader));
                            }
                            jsonReader.endArray();
                            frames = new c0_2<>(arrayList);
                            break;
                        case "importance":
                            importance = Integer.valueOf(jsonReader.nextInt());
                            break;
                        default:
                            jsonReader.skipValue();
                            break;
                    }
                }
                jsonReader.endObject();
                // Builds the list of absent properties in the order name, importance, frames. For
                // example, only a missing importance gives " importance".
                String missing;
                if (name == null) {
                    missing = " name";
                } else {
                    missing = "";
                }
                if (importance == null) {
                    missing = missing + " importance";
                }
                if (frames == null) {
                    missing = v0_2.b(missing, " frames");
                }
                if (missing.isEmpty()) {
                    // importance can be unboxed safely here because an empty missing string means
                    // it was set.
                    return new jc.r(name, importance.intValue(), frames);
                }
                throw new IllegalStateException("Missing required properties:".concat(missing));
            }
            default:
                // Any other kind hands the whole reader to kc.a_2.a.
                return kc.a_2.a(jsonReader);
        }
    }

    @Override
    public final boolean test(Object obj) {
        // Yields true only when the field x holds Boolean.TRUE. A null or false value yields
        // false.
        return Boolean.TRUE.equals(((io.sentry.protocol.u_2) obj).x);
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            // Kinds 5 and 6 never return: they throw, keeping the incoming throwable as the cause.
            case 5: {
                v8.b_2 ignored = f9.q_2.v;
                throw new g9.a_2("Timed out while trying to open db.", (Throwable) obj);
            }
            case 6: {
                v8.b_2 ignored = f9.q_2.v;
                throw new g9.a_2("Timed out while trying to acquire the lock.", (Throwable) obj);
            }
            case 7: {
                v8.b_2 ignored = f9.q_2.v;
                // True when the query produced at least one row. It reads only the count and
                // leaves the cursor position unchanged.
                return Boolean.valueOf(((Cursor) obj).getCount() > 0);
            }
            case 8:
                // Advances the cursor, so each call consumes one row. It yields false once the
                // rows run out.
                return Boolean.valueOf(((Cursor) obj).moveToNext());
            default: {
                // Writes the report through the encoder into an in-memory writer, then returns
                // that text as UTF-8 bytes.
                b0_2 report = (b0_2) obj;
                tc.d_2 encoder = kc.a_2.a;
                StringWriter stringWriter = new StringWriter();
                try {
                    encoder.a(stringWriter, report);
                } catch (IOException unused) {
                }
                return stringWriter.toString().getBytes(Charset.forName("UTF-8"));
            }
        }
    }

    @Override
    public final d1_2 c(View view, d1_2 windowInsets) {
        int ignoredCode = MainActivity.defaultCode;
        // 7: system bar insets
        w2.b_2 insets = windowInsets.a.f(7);
        view.setPadding(insets.a, 0, insets.c, insets.d);
        k7.d_2 ignoredState = q7.a_2.a;
        q7.a_2.h = insets.b;
        return d1_2.b;
    }

    @Override
    public final void accept(Object obj) {
        // Only kind 18 acts, calling b(false) on the hint. Every other kind does nothing.
        switch (this.kind) {
            case 18:
                ((io.sentry.hints.m_2) obj).b(false);
                return;
            default:
                return;
        }
    }

    @Override
    public final void e(o1_2 owner) {
        // The action is run on owner.r while holding the owner.o lock, so other code that locks
        // owner.o can't interleave with it.
        final bc.b_2 action = new bc.b_2(11, owner);
        synchronized (owner.o) {
            action.b(owner.r);
            n1_2 state = owner.r;
            io.sentry.protocol.q_2 ignoredId = state.a;
            if (state.e != null) {
                Object ignored = io.sentry.c_2.e;
            }
        }
    }

    @Override
    public final Object J(pa.i_2 task) {
        Object ignored = ed.j_2.c;
        return 403;
    }

    @Override
    public final void f(Exception exc) {
    }

    @Override
    public final List a(ComponentRegistrar componentRegistrar) {
        return componentRegistrar.getComponents();
    }

    @Override
    public final String d(Context context) {
        int current = this.kind;
        String fallback = "";
        switch (current) {
            case 9:
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : fallback;
            default:
                String installerPackageName = context.getPackageManager()
                        .getInstallerPackageName(context.getPackageName());
                return installerPackageName != null ? FirebaseCommonRegistrar.a(installerPackageName) : fallback;
        }
    }
}
