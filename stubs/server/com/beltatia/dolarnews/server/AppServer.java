// Stand-in for the app's server, which can't be had here: the two endpoints MainActivity posts to,
// answered from the data it is started with (plain JDK, com.sun.net.httpserver, on loopback).
// - /dolarnewsfull_v2.php: a rates history file, a CSV row a day "yyyy-MM-dd,compra,venta,
//   compraBlue,ventaBlue", answered a line a day, newest first: compra~venta~dd/MM/yyyy~compraBlue~ventaBlue
// - /rssdirect_dolar_news.php: a folder of RSS 2.0 files, one a source named by the file
//   (Clarin.xml), read in name order and answered a line an item: source~title~link~description~pubDate~image
// Both files are read on each request; a missing one gives an empty answer.
package com.beltatia.dolarnews.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

public class AppServer {

    public static HttpServer start(int port, final Path rates, final Path feeds) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/dolarnewsfull_v2.php", exchange -> answer(exchange, rates(rates)));
        server.createContext("/rssdirect_dolar_news.php", exchange -> answer(exchange, news(feeds)));
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange, List<String> lines) throws IOException {
        exchange.getRequestBody().readAllBytes();
        StringBuilder text = new StringBuilder();
        for (String line : lines) {
            text.append(line).append('\n');
        }
        byte[] body = text.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    static List<String> rates(Path file) throws IOException {
        TreeMap<LocalDate, String> days = new TreeMap<>();
        if (Files.exists(file)) {
            for (String row : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                String[] f = row.trim().split(",");
                if (f.length < 5 || !Character.isDigit(f[0].charAt(0))) {
                    continue; // header or blank line
                }
                LocalDate day = LocalDate.parse(f[0]);
                days.put(day, f[1] + "~" + f[2] + "~" + day.format(DateTimeFormatter.ofPattern("dd/MM/yyyy")) + "~" + f[3] + "~" + f[4]);
            }
        }
        return new ArrayList<>(days.descendingMap().values());
    }

    static List<String> news(Path folder) throws IOException {
        List<String> lines = new ArrayList<>();
        if (!Files.isDirectory(folder)) {
            return lines;
        }
        try (Stream<Path> files = Files.list(folder)) {
            for (Path feed : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".xml")).sorted()::iterator) {
                String source = feed.getFileName().toString().replace(".xml", "");
                NodeList items;
                try {
                    items = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(feed.toFile()).getElementsByTagName("item");
                } catch (Exception e) {
                    throw new IOException(feed + ": " + e.getMessage(), e);
                }
                for (int i = 0; i < items.getLength(); i++) {
                    Element item = (Element) items.item(i);
                    lines.add(source + "~" + text(item, "title") + "~" + text(item, "link") + "~" + text(item, "description")
                            + "~" + text(item, "pubDate") + "~" + image(item));
                }
            }
        }
        return lines;
    }

    private static String text(Element item, String tag) {
        NodeList found = item.getElementsByTagName(tag);
        // one line an item: no line breaks, and no "~", which separates the fields
        return found.getLength() == 0 ? "" : found.item(0).getTextContent().trim().replaceAll("\\s*[\\r\\n]+\\s*", " ").replace("~", "-");
    }

    private static String image(Element item) {
        for (String tag : new String[] {"enclosure", "media:content", "media:thumbnail"}) {
            NodeList found = item.getElementsByTagName(tag);
            if (found.getLength() > 0) {
                return ((Element) found.item(0)).getAttribute("url");
            }
        }
        return "";
    }
}
