// Stand-in for the app's own backend, which can't be had here: a small HTTP server on 127.0.0.1
// that keeps accounts in memory. It serves the API and QR API address files and answers the API
// calls that the app makes (hesapkontrol, hesap, uyelik, satinalim, satinalimguncelle).
package sunucu;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Sunucu {

    public static class Hesap {
        public String uyelikId, fcm, ulke, dil, sku = "";
        public long bitis;
    }

    // Package SKUs and their lengths in seconds.
    public static final Map<String, Long> PAKETLER = new LinkedHashMap<>();
    static {
        PAKETLER.put("loggerpaketbir", TimeUnit.DAYS.toSeconds(7));
        PAKETLER.put("loggerpaketiki", TimeUnit.DAYS.toSeconds(7));
        PAKETLER.put("loggerpaketuc", TimeUnit.DAYS.toSeconds(30));
        PAKETLER.put("loggerpaketdort", TimeUnit.DAYS.toSeconds(30));
        PAKETLER.put("loggerpaketbes", TimeUnit.DAYS.toSeconds(90));
    }

    // Trial length in minutes given to new accounts; 0 means no trial.
    public volatile int denemeSuresi = 60;
    public final Map<String, Hesap> hesaplar = new HashMap<>();
    private final ServerSocket soket;

    // A plain socket server, one connection at a time: it takes the app's query strings as the app
    // sends them, raw UTF-8 text (a price such as "₺59,99") included.
    public Sunucu(int port) throws IOException {
        soket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread dinleyici = new Thread(this::dinle, "sunucu");
        dinleyici.setDaemon(true);
        dinleyici.start();
    }

    /** The base address that Ayarlar.SITE_ADRESI and Ayarlar.CDN_ADRESI point at. */
    public String adres() {
        return "http://127.0.0.1:" + soket.getLocalPort() + "/";
    }

    public void durdur() throws IOException {
        soket.close();
    }

    private void dinle() {
        while (!soket.isClosed()) {
            try (Socket baglanti = soket.accept()) {
                yanitla(baglanti);
            } catch (IOException | JSONException | RuntimeException e) {
                // The socket was closed, or the request was cut short: serve the next one.
            }
        }
    }

    private void yanitla(Socket baglanti) throws IOException, JSONException {
        BufferedReader okuyucu = new BufferedReader(new InputStreamReader(baglanti.getInputStream(), StandardCharsets.UTF_8));
        String hedef = okuyucu.readLine().split(" ")[1];
        for (String baslik = okuyucu.readLine(); baslik != null && !baslik.isEmpty(); baslik = okuyucu.readLine()) { }
        int soru = hedef.indexOf('?');
        String yol = soru < 0 ? hedef : hedef.substring(0, soru);
        String durum = "200 OK", tur = "text/plain", govde;
        if (yol.equals("/api.txt")) {
            govde = adres() + "api.php\n";
        } else if (yol.equals("/qrapi.txt")) {
            govde = adres() + "qr.php\n";
        } else if (yol.equals("/api.php")) {
            govde = api(parametreler(soru < 0 ? "" : hedef.substring(soru + 1))).toString();
            tur = "application/json";
        } else {
            durum = "404 Not Found";
            govde = "";
        }
        byte[] veri = govde.getBytes(StandardCharsets.UTF_8);
        OutputStream out = baglanti.getOutputStream();
        out.write(("HTTP/1.1 " + durum + "\r\nContent-Type: " + tur + "; charset=utf-8\r\nContent-Length: " + veri.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(veri);
        out.flush();
    }

    private static Map<String, String> parametreler(String sorgu) {
        Map<String, String> sonuc = new HashMap<>();
        for (String cift : sorgu.split("&")) {
            int esit = cift.indexOf('=');
            if (esit > 0) sonuc.put(cift.substring(0, esit), URLDecoder.decode(cift.substring(esit + 1), StandardCharsets.UTF_8));
        }
        return sonuc;
    }

    private synchronized JSONObject api(Map<String, String> p) throws JSONException {
        String veri = String.valueOf(p.get("data"));
        Hesap hesap = hesaplar.get(p.get("androidId"));
        JSONObject yanit = new JSONObject();
        switch (veri) {
            case "hesapkontrol":
                if (hesap != null) return yanit.put("durum", "zaten_var");
                return yanit.put("durum", "yeni").put("bilgi", new JSONObject()
                        .put("denemeVarMi", denemeSuresi > 0).put("denemeSuresi", String.valueOf(denemeSuresi)));
            case "hesap":
                if (hesap == null) {
                    hesap = new Hesap();
                    hesap.uyelikId = String.valueOf(100001 + hesaplar.size());
                    hesaplar.put(p.get("androidId"), hesap);
                }
                hesap.fcm = p.get("fcm");
                hesap.ulke = p.get("ulke");
                hesap.dil = p.get("dil");
                return yanit.put("durum", "olusturuldu").put("AndroidID", p.get("androidId")).put("UyelikID", hesap.uyelikId);
            case "uyelik":
                JSONArray paketler = new JSONArray();
                for (Map.Entry<String, Long> paket : PAKETLER.entrySet()) {
                    paketler.put(new JSONObject().put("sku", paket.getKey()).put("sure", paket.getValue()));
                }
                yanit.put("paketler", paketler);
                if (hesap == null) return yanit.put("durum", "hesap_yok");
                return yanit.put("UyelikID", hesap.uyelikId).put("sku", hesap.sku).put("sure", hesap.bitis)
                        .put("sureGMT", hesap.bitis == 0 ? "" : tarih(hesap.bitis));
            case "satinalim":
                if (hesap == null) return yanit.put("yanit", "HATA").put("sebep", "Hesap yok");
                if (!PAKETLER.containsKey(p.get("sku"))) return yanit.put("yanit", "HATA").put("sebep", "Geçersiz paket");
                if (!String.valueOf(p.get("token")).startsWith("GPA.")) {
                    return yanit.put("yanit", "HATA").put("sebep", "Sahte satın alım tespit edildi");
                }
                hesap.sku = p.get("sku");
                hesap.bitis = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) + PAKETLER.get(hesap.sku);
                return yanit.put("yanit", "OK");
            case "satinalimguncelle":
                if (hesap == null) return yanit.put("yanit", "HATA").put("sebep", "Hesap yok");
                hesap.sku = p.get("sku");
                hesap.bitis = Long.parseLong(p.get("bitistarihi"));
                return yanit.put("yanit", "OK");
            default:
                return yanit.put("yanit", "HATA").put("sebep", "Bilinmeyen istek");
        }
    }

    private static String tarih(long saniye) {
        SimpleDateFormat bicim = new SimpleDateFormat("dd.MM.yyyy HH:mm 'GMT'");
        bicim.setTimeZone(TimeZone.getTimeZone("GMT"));
        return bicim.format(new Date(TimeUnit.SECONDS.toMillis(saniye)));
    }
}
