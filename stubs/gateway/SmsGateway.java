/*
 * Stand-in for the providers' gateways, which deliver to phones and can't be reached here:
 * the HTTP SDK's server (/sdkproxy), the MMS SOAP service (/MMSCenterInterface/MMS.asmx)
 * and the server of the metone SDK stand-in (/metone). Not a rebuild of them: it keeps one
 * balance, a count of messages, for each account it is started with, and prints each
 * message it takes. The project reaches it through -Dhttp.proxyHost=localhost
 * -Dhttp.proxyPort=PORT, and the metone Client at -Dmetone.url=http://localhost:PORT/metone.
 * Run: java -cp "target/classes:target/lib/*" gateway.SmsGateway PORT key:password:balance...
 */
package gateway;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SmsGateway implements HttpHandler {

    private static final String BINDING = "<wsdl:binding name=\"NAME\" type=\"tns:MMSSoap\">"
            + "<soap:binding transport=\"http://schemas.xmlsoap.org/soap/http\"/>"
            + "<wsdl:operation name=\"SendMMS\">"
            + "<soap:operation soapAction=\"http://tempuri.org/SendMMS\" style=\"document\"/>"
            + "<wsdl:input><soap:body use=\"literal\"/></wsdl:input>"
            + "<wsdl:output><soap:body use=\"literal\"/></wsdl:output>"
            + "</wsdl:operation></wsdl:binding>";

    private static final String WSDL = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<wsdl:definitions xmlns:wsdl=\"http://schemas.xmlsoap.org/wsdl/\""
            + " xmlns:soap=\"http://schemas.xmlsoap.org/wsdl/soap/\""
            + " xmlns:soap12=\"http://schemas.xmlsoap.org/wsdl/soap12/\""
            + " xmlns:s=\"http://www.w3.org/2001/XMLSchema\" xmlns:tns=\"http://tempuri.org/\""
            + " targetNamespace=\"http://tempuri.org/\">"
            + "<wsdl:types><s:schema elementFormDefault=\"qualified\" targetNamespace=\"http://tempuri.org/\">"
            + "<s:element name=\"SendMMS\"><s:complexType><s:sequence>"
            + "<s:element minOccurs=\"0\" name=\"userName\" type=\"s:string\"/>"
            + "<s:element minOccurs=\"0\" name=\"password\" type=\"s:string\"/>"
            + "<s:element minOccurs=\"0\" name=\"title\" type=\"s:string\"/>"
            + "<s:element minOccurs=\"0\" name=\"userNumbers\" type=\"s:string\"/>"
            + "<s:element minOccurs=\"0\" name=\"MMSContent\" type=\"s:base64Binary\"/>"
            + "<s:element name=\"sendType\" type=\"s:int\"/>"
            + "</s:sequence></s:complexType></s:element>"
            + "<s:element name=\"SendMMSResponse\"><s:complexType><s:sequence>"
            + "<s:element minOccurs=\"0\" name=\"SendMMSResult\" type=\"s:string\"/>"
            + "</s:sequence></s:complexType></s:element>"
            + "</s:schema></wsdl:types>"
            + "<wsdl:message name=\"SendMMSSoapIn\"><wsdl:part name=\"parameters\" element=\"tns:SendMMS\"/></wsdl:message>"
            + "<wsdl:message name=\"SendMMSSoapOut\"><wsdl:part name=\"parameters\" element=\"tns:SendMMSResponse\"/></wsdl:message>"
            + "<wsdl:portType name=\"MMSSoap\"><wsdl:operation name=\"SendMMS\">"
            + "<wsdl:input message=\"tns:SendMMSSoapIn\"/><wsdl:output message=\"tns:SendMMSSoapOut\"/>"
            + "</wsdl:operation></wsdl:portType>"
            + BINDING.replace("NAME", "MMSSoap")
            + BINDING.replace("NAME", "MMSSoap12").replace("soap:", "soap12:")
            + "<wsdl:service name=\"MMS\">"
            + "<wsdl:port name=\"MMSSoap\" binding=\"tns:MMSSoap\"><soap:address location=\"ADDRESS\"/></wsdl:port>"
            + "<wsdl:port name=\"MMSSoap12\" binding=\"tns:MMSSoap12\"><soap12:address location=\"ADDRESS\"/></wsdl:port>"
            + "</wsdl:service></wsdl:definitions>";

    private final Map<String, String> passwords = new HashMap<>();
    private final Map<String, Long> balances = new HashMap<>();

    /** Starts a gateway on the port (0 for a free one) with accounts written key:password:balance. */
    public static HttpServer start(int port, String... accounts) throws IOException {
        SmsGateway gateway = new SmsGateway();
        for (String account : accounts) {
            String[] parts = account.split(":", 3);
            gateway.passwords.put(parts[0], parts[1]);
            gateway.balances.put(parts[0], Long.parseLong(parts[2]));
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", gateway);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
        System.out.println("SmsGateway listening on port " + server.getAddress().getPort());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        // through a proxy the request line holds the whole URL: only its path counts
        String path = exchange.getRequestURI().getPath().toLowerCase(Locale.ROOT);
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String type = "text/xml; charset=utf-8";
        int status = 200;
        String body;
        try {
            switch (path) {
                case "/sdkproxy/querybalance.action":
                    body = sdkQueryBalance(query.get("cdkey"), query.get("password"));
                    break;
                case "/sdkproxy/sendsms.action":
                    body = sdkSendSms(query.get("cdkey"), query.get("password"), query.get("phone"), query.get("message"));
                    break;
                case "/mmscenterinterface/mms.asmx":
                    if ("POST".equals(exchange.getRequestMethod())) {
                        Document request = parse(exchange.getRequestBody().readAllBytes());
                        String soapNs = request.getDocumentElement().getNamespaceURI();
                        if (soapNs.endsWith("soap-envelope")) {
                            type = "application/soap+xml; charset=utf-8";
                        }
                        body = soap(soapNs, request);
                    } else {
                        String address = "http://" + exchange.getRequestHeaders().getFirst("Host")
                                + exchange.getRequestURI().getPath();
                        body = WSDL.replace("ADDRESS", address);
                    }
                    break;
                case "/metone/balance":
                case "/metone/send":
                    String key = query.get("key");
                    if (!balances.containsKey(key)) {
                        status = 403;
                        body = "unknown key " + key;
                    } else if (path.endsWith("balance")) {
                        body = String.valueOf(balances.get(key));
                    } else {
                        body = String.valueOf(take(key, query.get("phones"), "SMS", query.get("message")) == null);
                    }
                    break;
                default:
                    status = 404;
                    body = "no such path: " + path;
            }
        } catch (Exception e) {
            status = 500;
            body = e.toString();
        }
        if (status != 200) {
            type = "text/plain; charset=utf-8";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private String sdkQueryBalance(String key, String password) {
        if (!accepted(key, password)) {
            return sdkResponse("1", "account refused");
        }
        return sdkResponse("0", String.valueOf(balances.get(key)));
    }

    private String sdkSendSms(String key, String password, String phones, String message) {
        if (!accepted(key, password)) {
            return sdkResponse("1", "account refused");
        }
        String refusal = take(key, phones, "SMS", message);
        return refusal == null ? sdkResponse("0", "taken") : sdkResponse("2", refusal);
    }

    private static String sdkResponse(String error, String message) {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><response><error>" + error
                + "</error><message>" + message + "</message></response>";
    }

    private String soap(String soapNs, Document request) throws IOException {
        Element call = firstElement(request.getElementsByTagNameNS(soapNs, "Body").item(0));
        String operation = call.getLocalName();
        String key = text(call, "userName");
        boolean accepted = accepted(key, text(call, "password"));
        String result;
        if ("GetMMSCount".equals(operation)) {
            result = accepted ? String.valueOf(balances.get(key)) : "-1";
        } else if ("SendMMS".equals(operation)) {
            List<String> files = zipEntries(Base64.getMimeDecoder().decode(text(call, "MMSContent")));
            if (!accepted) {
                result = "ERROR:account refused";
            } else if (files.isEmpty()) {
                result = "ERROR:MMSContent is not a zip archive";
            } else {
                String refusal = take(key, text(call, "userNumbers"), "MMS", text(call, "title") + " " + files);
                result = refusal == null ? "OK" : "ERROR:" + refusal;
            }
        } else {
            throw new IllegalArgumentException("no such operation: " + operation);
        }
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + soapNs + "\"><soap:Body>"
                + "<" + operation + "Response xmlns=\"http://tempuri.org/\"><" + operation + "Result>" + result
                + "</" + operation + "Result></" + operation + "Response></soap:Body></soap:Envelope>";
    }

    private boolean accepted(String key, String password) {
        return key != null && password != null && password.equals(passwords.get(key));
    }

    /** Takes one of the balance for each phone and prints the message; answers why not, or null. */
    private String take(String key, String phones, String kind, String message) {
        String[] to = phones == null || phones.trim().isEmpty() ? new String[0] : phones.split(",");
        if (to.length == 0) {
            return "no phone";
        }
        long balance = balances.get(key);
        if (balance < to.length) {
            return "balance short: " + balance;
        }
        balances.put(key, balance - to.length);
        System.out.println(kind + " to " + String.join(",", to) + ": " + message);
        return null;
    }

    private static List<String> zipEntries(byte[] content) throws IOException {
        List<String> names = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(content))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                names.add(entry.getName());
            }
        }
        return names;
    }

    private static Document parse(byte[] xml) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        return dbf.newDocumentBuilder().parse(new ByteArrayInputStream(xml));
    }

    private static Element firstElement(Node parent) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                return (Element) node;
            }
        }
        throw new IllegalArgumentException("empty SOAP body");
    }

    private static String text(Element call, String name) {
        NodeList list = call.getElementsByTagNameNS("*", name);
        return list.getLength() == 0 ? "" : list.item(0).getTextContent();
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                query.put(eq < 0 ? pair : pair.substring(0, eq),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }
}
