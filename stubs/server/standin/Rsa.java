/* Server stand-in (not the real back end): its kept RSA key pair (stubs/standin-rsa.properties) and the decryption of `sign`. */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.crypto.Cipher;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class Rsa {
    private static Rsa instance;

    private final PrivateKey privateKey;
    /** Base64 of the X.509 SubjectPublicKeyInfo */
    final String publicKey;

    private Rsa(PrivateKey privateKey, String publicKey) {
        this.privateKey = privateKey;
        this.publicKey = publicKey;
    }

    static synchronized Rsa get() {
        if (instance == null) {
            File f = new File(System.getProperty("standin.rsa", "stubs/standin-rsa.properties"));
            Properties p = new Properties();
            try (InputStream in = new FileInputStream(f)) {
                p.load(in);
                byte[] der = Base64.getDecoder().decode(p.getProperty("private"));
                PrivateKey k = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
                instance = new Rsa(k, p.getProperty("public"));
            } catch (IOException | java.security.GeneralSecurityException e) {
                throw new IllegalStateException("RSA key file " + f.getAbsolutePath() + ": " + e);
            }
        }
        return instance;
    }

    /** Base64 → RSA/ECB/PKCS1Padding block by block → UTF-8 JSON object of strings; null when it does not decode. */
    Map<String, String> decrypt(String sign) {
        if (sign == null || sign.isEmpty()) return null;
        try {
            byte[] in = Base64.getDecoder().decode(sign.replaceAll("[\r\n]", ""));
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            int block = ((java.security.interfaces.RSAPrivateKey) privateKey).getModulus().bitLength() / 8;
            if (in.length == 0 || in.length % block != 0) return null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < in.length; i += block) {
                c.init(Cipher.DECRYPT_MODE, privateKey);
                out.write(c.doFinal(in, i, block));
            }
            JsonObject o = JsonParser.parseString(new String(out.toByteArray(), StandardCharsets.UTF_8)).getAsJsonObject();
            Map<String, String> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                JsonElement v = e.getValue();
                m.put(e.getKey(), v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
            return m;
        } catch (Exception e) {
            return null;
        }
    }
}
