/*
 * Turns install and activity events into JSON, wraps each in an encrypted envelope and hands it to
 * reporter.a under the type ipl_ua. Each event gets a timestamp and a version, and is
 * AES-encrypted with a fresh 128-bit key. That key is RSA-encrypted with an embedded public key.
 * The constructor stores the application context and reporter in static fields, so it must run
 * before sendEvent or any report method, which otherwise find a null reporter.
 */
package com.alvarex.iplclient.report;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.baidu.mobula.reportsdk.e;
import com.baidu.mobula.reportsdk.i;
import com.daldato.dxservice.stat.s;
import com.daldato.dxservice.stat.u;
import com.alvarex.iplclient.core.ReportConfig;
import com.alvarex.iplclient.core.ReportManager;
import com.alvarex.iplclient.core.ResultCallback;
import com.alvarex.iplclient.device.Config;
import com.alvarex.iplclient.install.InstallInfo;
import com.alvarex.iplclient.install.InstallReferrer;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportSender implements EventSender {
  private static Context context;
  private static e reporter;
  /**
   * Computed once at class load from the embedded key text; buildPayload sends it as field a.
   */
  private static final String publicKey =
      s.a(("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCF9P5D27sAsiT90o6fo"
          + "8NmdEbXCICBa4oduh9TTZ05hqGdOlofJObJu7gG0Sqi+4SndzufzSlcFGqhysMgLq3IfXLU/7XTdNg4+"
          + "aZdnyVroIMTikvLE6ZraJYBggrYOgLxkOb/HPcfGib8I6kz1yZziPTbrpcZlprne+FIvOP28QIDAQAB")
          .getBytes());
  /**
   * One stateless callback shared by all confirmOrganic calls.
   */
  private static final ResultCallback organicCallback = new OrganicCallback();

  public ReportSender(Context context, ReportConfig reportConfig) {
    // Only the application context is kept, so the static field does not hold on to an Activity.
    ReportSender.context = context.getApplicationContext();
    reporter = e.b(ReportSender.context);
    e.a(Config.environment);
    i.b(reportConfig.localeCode);
  }

  @Override public void send(JSONObject jsonObject) {
    sendPayload(jsonObject);
  }

  public void reportStart() {
    if (Config.loggingEnabled) Log.i("IPLLibDefaultSender", "report start");
    sendEvent("ipl_start", "start");
  }

  @Override public void reportAlive() {
    if (Config.loggingEnabled) Log.i("IPLLibDefaultSender", "report alive");
    sendEvent("ipl_alive", "alive");
  }

  /**
   * Every level is sent. Levels other than LEVEL_6 also send a start event and then call
   * ReportManager.reportInstallInfoIfDue.
   */
  @Override public void reportActive(ActiveLevel activeLevel) {
    if (Config.loggingEnabled) Log.i("IPLLibDefaultSender", "report active" + activeLevel.name());
    sendEvent("ipl_active", activeLevel.name());
    if (!activeLevel.equals(ActiveLevel.LEVEL_6)) {
      reportStart();
      ReportManager.reportInstallInfoIfDue();
    }
  }

  /**
   * Sends the fields as a JSON string nested under ipl_install_info, so the receiver gets one
   * string value rather than an object. Getters returning null leave their key out, because
   * JSONObject.put removes a key when the value is null.
   */
  @Override public void reportInstallInfo(InstallInfo installInfo) {
    try {
      JSONObject js = new JSONObject();
      js.put("install_time", installInfo.getInstallTime());
      js.put("sign", installInfo.getSign());
      js.put("lc", installInfo.getLc());
      js.put("referrer", installInfo.getReferrer());
      js.put("deep_link", installInfo.getDeepLink());
      js.put("deep_link_time", installInfo.getDeepLinkTime());
      js.put("deep_link_retry", installInfo.getDeepLinkRetry());
      js.put("aid", installInfo.getAndroidId());
      js.put("gaid", installInfo.getGaid());
      JSONObject jss = new JSONObject();
      jss.put("ipl_install_info", js.toString());
      sendPayload(jss);
    } catch (JSONException e) {
      if (Config.loggingEnabled) Log.e("IPLLibDefaultSender", e.toString(), e);
    }
  }

  /**
   * A null content removes the key in JSONObject.put, so the payload then carries only et and v.
   */
  @Override public void reportInstallReferrer(InstallReferrer installReferrer) {
    sendEvent("ipl_install_referrer", installReferrer.getContent());
  }

  @Override public void reportSign(String sign) {
    sendEvent("ipl_sign", sign);
  }

  @Override public void reportDeepLink(String deepLink) {

  }

  /**
   * The result goes to OrganicCallback, which sends the ipl_org event.
   */
  public void confirmOrganic() {
    if (Config.loggingEnabled) Log.d("IPLLibDefaultSender",
        "Start confirming organic status...now: " + ReportManager.isOrganic());
    ReportManager.getReferrer(organicCallback);
  }

  private static void sendPayload(JSONObject js) {
    reporter.a("ipl_ua", buildPayload(js), 0);
  }

  /**
   * Package-private and static so OrganicCallback can send without an instance; if a JSON step
   * fails, the error is printed and nothing is sent.
   */
  static void sendEvent(String key, String value) {
    try {
      JSONObject js = new JSONObject();
      js.put(key, value);
      reporter.a("ipl_ua", buildPayload(js), 0);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Adds et and v to the caller's object in place, then returns the envelope as text. If a JSON
   * step fails, the envelope may lack fields, but it is still returned and sent.
   */
  private static String buildPayload(JSONObject js) {
    JSONObject json = new JSONObject();
    try {
      js.put("et", System.currentTimeMillis());
      js.put("v", "2.3.2.3");
      if (Config.loggingEnabled) Log.d("IPLLibDefaultSender",
          "time: " + System.currentTimeMillis() + " stype: ipl_ua" + " js: " + js.toString());
      // the payload is AES-encrypted with a fresh key, which is sent RSA-encrypted
      String aesKey = generateAesKey();
      String encryptKey = encryptRsa(aesKey,
          "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCF9P5D27sAsiT90o6fo"
              + "8NmdEbXCICBa4oduh9TTZ05hqGdOlofJObJu7gG0Sqi+4SndzufzSlcFGqhysMgLq3IfXLU/7XTdNg4+"
              + "aZdnyVroIMTikvLE6ZraJYBggrYOgLxkOb/HPcfGib8I6kz1yZziPTbrpcZlprne+FIvOP28QIDAQAB");
      // Envelope layout: a is the key text, b is the RSA-wrapped AES key, and c is the AES
      // ciphertext of the event.
      json.put("a", publicKey);
      json.put("b", encryptKey);
      json.put("c", encryptAes(js.toString(), aesKey));
    } catch (JSONException e) {
      if (Config.loggingEnabled) Log.e("IPLLibDefaultSender", e.toString());
    }
    if (Config.loggingEnabled) Log.d("IPLLibDefaultSender",
        "time: " + System.currentTimeMillis() + " Encrypted json: " + json.toString());
    return json.toString();
  }

  /**
   * Returns the key Base64-encoded with DEFAULT flags, which can add a trailing newline;
   * encryptAes decodes it back to 16 bytes. If key generation throws, the result of u.a() is used
   * instead.
   */
  private static String generateAesKey() {
    String aesKey;
    try {
      KeyGenerator keyGenerator = KeyGenerator.getInstance("AES");
      keyGenerator.init(128);
      byte[] keyBytes = keyGenerator.generateKey().getEncoded();
      aesKey = new String(Base64.encode(keyBytes, Base64.DEFAULT));
    } catch (Exception e) {
      if (Config.loggingEnabled) Log.e("IPLLibDefaultSender", e.toString());
      aesKey = u.a();
    }
    return aesKey;
  }

  /**
   * RSA-encrypts the UTF-8 bytes with PKCS#1 padding and returns Base64 without line breaks. Null
   * or blank input, or any exception, returns the input unchanged.
   */
  private static synchronized String encryptRsa(String content, String publicKey) {
    try {
      if (content != null && content.trim().length() != 0) {
        X509EncodedKeySpec keySpec =
            new X509EncodedKeySpec(Base64.decode(publicKey.getBytes(), Base64.DEFAULT));
        PublicKey key =
            KeyFactory.getInstance("RSA").generatePublic(keySpec);
        Cipher cipher = Cipher.getInstance("RSA/NONE/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] bytes = cipher.doFinal(content.getBytes("utf-8"));
        content = Base64.encodeToString(bytes, Base64.NO_WRAP);
      }
    } catch (Exception exception) {
      if (Config.loggingEnabled) Log.e("stat.EncryptionUtil", "Failed to encrypt via RSA.",
          exception);
    }
    return content;
  }

  /**
   * Null or blank input, or any exception, returns the input unchanged. The key must decode to 16,
   * 24 or 32 bytes; generateAesKey supplies 16.
   */
  public synchronized static String encryptAes(String content, String aesKey) {
    try {
      if (content != null && content.trim().length() != 0) {
        byte[] bytes = Base64.decode(aesKey, Base64.DEFAULT);
        SecretKeySpec keySpec = new SecretKeySpec(bytes, "AES");

        // ECB mode takes no IV, so the receiver needs only the key to decrypt.
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec);
        bytes = cipher.doFinal(content.getBytes("utf-8"));
        content = Base64.encodeToString(bytes, Base64.NO_WRAP);
      }
    } catch (Exception exception) {
      if (Config.loggingEnabled) Log.e("stat.EncryptionUtil", "Failed to encrypt via AES.",
          exception);
    }
    return content;
  }
}
