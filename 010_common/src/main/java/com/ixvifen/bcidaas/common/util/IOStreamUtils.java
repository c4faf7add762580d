package com.ixvifen.bcidaas.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IOStreamUtils {
    /**
     * @Description: 将InputStream转换成ByteArrayOutputStream流
     */
    public static ByteArrayOutputStream getByteArrayOutputStream(InputStream is) throws IOException {
        // A null stream gives an empty buffer. The stream is read in 4 KB chunks until -1 and
        // closed once reading ends. A read exception propagates after the stream has been
        // closed.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if(is != null){
            byte[] buffer = new byte[4096];
            int n = 0;
            try {
                while (-1 != (n = is.read(buffer))) {
                    baos.write(buffer, 0, n);
                }
            } finally {
                try {
                    if (is != null){
                        is.close();
                    }
                }catch (Exception e){
                    // nothing to do
                }
            }
        }
        return baos;
    }

    /**
     * @Description: 将ByteArrayOutputStream转换成ByteArrayInputStream流
     */
    public static ByteArrayInputStream getByteArrayInputStream(ByteArrayOutputStream baos) throws IOException {
        // Copies the current bytes, so later writes to baos are not seen.
        return new ByteArrayInputStream(baos.toByteArray());
    }

    /**
     * 将InputStream转换成ByteArrayInputStream流
     * @param is
     * @return
     * @throws IOException
     */
    public static ByteArrayInputStream getByteArrayInputStream(InputStream is) throws IOException {
        ByteArrayOutputStream baos = getByteArrayOutputStream(is);
        return new ByteArrayInputStream(baos.toByteArray());
    }
}
