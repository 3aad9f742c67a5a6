// Stand-in for barteksc pdfviewer's PDFView: renders nothing; load() reads the document and shows its page and byte counts.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends TextView {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    public class Configurator {
        private final InputStream stream;

        Configurator(InputStream stream) {
            this.stream = stream;
        }

        public void load() {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            try {
                // The whole stream is read on the calling thread, whereas the library decodes the
                // document in a background task and renders its pages.
                for (int n; (n = stream.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            } catch (IOException e) {
                setText("PDF document could not be read");
                return;
            }
            Matcher m = PAGE.matcher(new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1));
            int pageCount = 0;
            while (m.find()) pageCount++;
            setText("PDF document loaded: " + pageCount + " pages, " + bytes.size() + " bytes");
        }
    }
}
