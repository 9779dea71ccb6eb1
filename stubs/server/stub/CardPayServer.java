/*
 * Stand-in for the card plug-in's payment server (a billing service that can't be had): plain XML
 * over HTTP POST at http://127.0.0.1:18090/upomp, {@code <upay><application>..</application>...</upay>}
 * both ways. Answers are computed from the request and the orders, accounts and cards a caller adds.
 * A payment answers unpaid unless a test's own call sets payments paid.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import javax.xml.parsers.DocumentBuilderFactory;

public class CardPayServer {
    private static final String CONFIG = "<config><version>1</version><server>http://127.0.0.1:18090/upomp</server></config>";
    private static final String[] DIGITS = {"111101101101111", "010110010010111", "111001111100111", "111001111001111",
            "101101111001001", "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};
    private static HttpServer server;
    private static final Map<String, String[]> orders = new HashMap<>(); // id: amount, merchant name, sign
    private static final Map<String, String[]> users = new HashMap<>(); // name: password, mobile
    private static final Map<String, String[]> cards = new HashMap<>(); // number: password, expiry, cvn2, balance
    private static final Map<String, String> validateCodes = new HashMap<>(); // session: code
    private static final Map<String, String> smsCodes = new HashMap<>(); // mobile: code
    private static final Random random = new Random();
    private static boolean paid;
    private static String lastValidateCode, lastSmsCode;
    private static int sessions, serials;

    public static synchronized void start() {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18090), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        server.createContext("/upomp", CardPayServer::handle);
        server.start();
    }

    /** Registers a merchant order (amount in fen); returns the sign the merchant puts in its order XML. */
    public static synchronized String addOrder(String orderId, String amount, String merchantName) {
        String sign = md5(orderId + "|" + amount + "|" + merchantName);
        orders.put(orderId, new String[] {amount, merchantName, sign});
        return sign;
    }

    public static synchronized void addUser(String name, String password, String mobile) {
        users.put(name, new String[] {password, mobile});
    }

    /** A saving card has a password and no expiry (MMYY) or CVN2; a credit card the reverse. */
    public static synchronized void addCard(String number, String password, String expiry, String cvn2, String balance) {
        cards.put(number, new String[] {password, expiry, cvn2, balance});
    }

    public static synchronized void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    public static synchronized String lastValidateCode() {
        return lastValidateCode;
    }

    public static synchronized String lastSmsCode() {
        return lastSmsCode;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> answer = new LinkedHashMap<>();
        try {
            Map<String, String> request = new HashMap<>();
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            Element root = factory.newDocumentBuilder().parse(new ByteArrayInputStream(exchange.getRequestBody().readAllBytes())).getDocumentElement();
            NodeList nodes = root.getChildNodes();
            for (int i = 0; i < nodes.getLength(); i++) {
                if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE) {
                    request.put(nodes.item(i).getNodeName(), nodes.item(i).getTextContent());
                }
            }
            answer(request, answer);
        } catch (Exception e) {
            answer.put("respCode", "9999");
            answer.put("respDesc", "请求格式错误");
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><upay>");
        for (Map.Entry<String, String> e : answer.entrySet()) {
            xml.append('<').append(e.getKey()).append('>').append(e.getValue().replace("&", "&amp;").replace("<", "&lt;"))
                    .append("</").append(e.getKey()).append('>');
        }
        byte[] body = xml.append("</upay>").toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static synchronized void answer(Map<String, String> request, Map<String, String> answer) {
        String session = request.getOrDefault("session", "");
        if (session.isEmpty()) {
            session = "S" + (++sessions);
        }
        answer.put("session", session);
        String[] order = orders.get(request.getOrDefault("orderId", ""));
        String[] card = cards.get(request.getOrDefault("cardNumber", ""));
        String code = validateCodes.get(session);
        boolean codeOk = code != null && code.equals(request.get("validateCode"));
        String refused = null;
        switch (request.getOrDefault("application", "")) {
            case "GetConfig":
                if (request.getOrDefault("pluginSerialNo", "").isEmpty()) {
                    answer.put("pluginSerialNo", "SN" + (++serials));
                }
                if (!CONFIG.contains("<version>" + request.get("configVersion") + "</version>")) {
                    answer.put("configFile", Base64.getEncoder().encodeToString(CONFIG.getBytes(StandardCharsets.UTF_8)));
                }
                break;
            case "Checkout":
                if (order == null || !order[2].equals(request.get("sign"))) {
                    refused = "订单不存在或签名错误";
                } else {
                    answer.put("merchantName", order[1]);
                    answer.put("orderAmt", order[0]);
                }
                break;
            case "GetValidateCode":
                lastValidateCode = String.format("%04d", random.nextInt(10000));
                validateCodes.put(session, lastValidateCode);
                answer.put("image", Base64.getEncoder().encodeToString(image(lastValidateCode)));
                break;
            case "Login":
                String[] user = users.get(request.getOrDefault("userName", ""));
                if (!codeOk) {
                    refused = "验证码错误";
                } else if (user == null || !user[0].equals(request.get("password"))) {
                    refused = "用户名或密码错误";
                } else {
                    answer.put("mobile", user[1]);
                }
                break;
            case "GetMobileMac":
                if (order == null) {
                    refused = "订单不存在";
                } else {
                    lastSmsCode = String.format("%06d", random.nextInt(1000000));
                    smsCodes.put(request.getOrDefault("mobile", ""), lastSmsCode);
                }
                break;
            case "BankCardPay":
                if (order == null) {
                    refused = "订单不存在";
                } else if (!codeOk) {
                    refused = "验证码错误";
                } else if (!request.getOrDefault("smsCode", "").equals(smsCodes.get(request.getOrDefault("mobile", "")))) {
                    refused = "短信验证码错误";
                } else if (card == null || !same(card[0], request.get("password")) || !same(card[1], request.get("expiry"))
                        || !same(card[2], request.get("cvn2"))) {
                    refused = "卡号、密码或卡片信息错误";
                } else if (!paid) {
                    refused = "支付未完成";
                }
                // A payment that passes every check above leaves the card's balance (card[3])
                // unchanged. A later BalanceQuery therefore still answers the amount given to
                // addCard, unlike a real card payment, which debits the card.
                break;
            case "BalanceQuery":
                if (card == null || card[0] == null || !card[0].equals(request.get("password"))) {
                    refused = "卡号或密码错误";
                } else {
                    answer.put("balance", card[3]);
                }
                break;
            default:
                refused = "未知请求";
        }
        answer.put("respCode", refused == null ? "0000" : "9999");
        answer.put("respDesc", refused == null ? "成功" : refused);
    }

    /** A card field the card lacks must come empty. */
    private static boolean same(String expected, String given) {
        return (expected == null ? "" : expected).equals(given == null ? "" : given);
    }

    /** The code drawn as a 24-bit BMP, dark digits on a light ground. */
    private static byte[] image(String code) {
        int scale = 4, width = code.length() * 4 * scale + 8, height = 5 * scale + 8, size = 54 + width * height * 3;
        ByteBuffer bmp = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        bmp.put((byte) 'B').put((byte) 'M').putInt(size).putInt(0).putInt(54).putInt(40).putInt(width).putInt(height)
                .putShort((short) 1).putShort((short) 24).putInt(0).putInt(width * height * 3).putInt(2835).putInt(2835)
                .putInt(0).putInt(0);
        for (int y = height - 1; y >= 0; y--) {
            for (int x = 0; x < width; x++) {
                int row = (y - 4) / scale, col = (x - 4) / scale, digit = col / 4;
                boolean ink = y >= 4 && x >= 4 && row < 5 && digit < code.length() && col % 4 < 3
                        && DIGITS[code.charAt(digit) - '0'].charAt(row * 3 + col % 4) == '1';
                byte shade = (byte) (ink ? 0x20 : 0xe8);
                bmp.put(shade).put(shade).put(ink ? (byte) 0x80 : shade);
            }
        }
        return bmp.array();
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
