// Stand-in for the app's fares server, which cannot be had: a plain JDK HTTP server on loopback
// that computes its answers from the request and its data files (stubs/server/data, or the
// directory named by -Dquatenia.fares.data). Not part of the app; see README.md.
package com.quatenia.stub;

import com.quatenia.util.StringCodec;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.MonthDay;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class FaresServer {
    /** LoginActivity.TRIAL_TOKEN as the app sends it (copied, not decoded): always bounce 8. */
    private static final String TRIAL_KEY =
            "PMUWQYFAQWRHDEUWBWHNQCOQHHXBKOYBPFFQETNVGOVOFDEHBKVMDUAOSYDFFLJPNJFCNRXYADVBZFSSEEKIDBPTHDFHXTXDJEULCMEOTLRTGADLL";
    private static final DateTimeFormatter LEG_TIME = DateTimeFormatter.ofPattern("ddMMHHmm");

    private final HttpServer server;
    private final Set<String> keys = ConcurrentHashMap.newKeySet();
    private final String parameters;
    /** Airport code to its standard and summer offsets from UTC, in minutes. */
    private final Map<String, int[]> offsets = new HashMap<>();
    /** airline, origin, destination, departure, duration, price (EUR) */
    private final List<String[]> schedule = new ArrayList<>();

    private FaresServer(int port) throws IOException {
        Path data = Paths.get(System.getProperty("quatenia.fares.data", "stubs/server/data"));
        StringBuilder text = new StringBuilder();
        for (String line : Files.readAllLines(data.resolve("parameters.txt"))) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (text.length() > 0 && !line.equals("@") && text.charAt(text.length() - 1) != '@') {
                text.append('*');
            }
            text.append(line);
        }
        parameters = text.toString();
        String[] airports = parameters.split("@")[3].split("\\*");
        for (int i = 0; i < airports.length; i += 7) {
            offsets.put(airports[i], new int[] {Math.round(Float.parseFloat(airports[i + 5]) * 60),
                    Math.round(Float.parseFloat(airports[i + 6]) * 60)});
        }
        for (String line : Files.readAllLines(data.resolve("schedule.txt"))) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                schedule.add(line.trim().split("\\s+"));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/clients/parameters.php", this::parameters);
        server.createContext("/clients/fares.php", this::fares);
        server.start();
    }

    /** Starts on the loopback address; port 0 takes any free port. */
    public static FaresServer start(int port) throws IOException {
        return new FaresServer(port);
    }

    public String baseUrl() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":"
                + server.getAddress().getPort() + "/";
    }

    /** From now on the account's key (as ApiClient.requestFaresCoded makes it) is accepted. */
    public void addAccount(String email, String password) {
        keys.add(StringCodec.encodeLetters(email + " " + password));
    }

    public void stop() {
        server.stop(0);
    }

    /** By hand: FaresServer PORT [EMAIL PASSWORD]... */
    public static void main(String[] args) throws IOException {
        FaresServer server = start(Integer.parseInt(args[0]));
        for (int i = 1; i + 1 < args.length; i += 2) {
            server.addAccount(args[i], args[i + 1]);
        }
        System.out.println("Fares server stand-in at " + server.baseUrl());
    }

    private void parameters(HttpExchange exchange) throws IOException {
        answer(exchange, 200, wireText(parameters));
    }

    /**
     * The text that StringCodec.encodeChars (run by the app on what it receives) turns into plain:
     * encodeChars takes 32 and b % 95 off each character and, for a result of 32 or more, adds
     * nothing back, so each plain character (32 to 126) is sent that much higher.
     */
    private static String wireText(String plain) {
        StringBuilder wire = new StringBuilder();
        int a = 9;
        int b = 14;
        for (int i = 0; i < plain.length(); i++) {
            int a2 = a;
            int b2 = b;
            a = b;
            b = a2 + b2;
            if (b2 > 500000000) {
                a = b2 - 500000000;
                b = b - 500000000;
            }
            wire.append((char) (plain.charAt(i) + 32 + b % 95));
        }
        return wire.toString();
    }

    /** Refusals are HTTP 403 with the body "BOUNCE n": 8 for the trial key, 11 for unknown keys. */
    private void fares(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        String key = query.getOrDefault("key", "");
        if (key.equals(TRIAL_KEY)) {
            answer(exchange, 403, "BOUNCE 8");
        } else if (!keys.contains(key)) {
            answer(exchange, 403, "BOUNCE 11");
        } else if (!query.containsKey("search")) {
            answer(exchange, 200, "OK");
        } else {
            answer(exchange, 200, search(query.get("search")));
        }
    }

    /**
     * Answers a SearchQuery.toSearchString: one leg per matching flight and day of each segment's
     * window in the first "#" section; with MAXLEGS above 1, two-leg connections (the second leg's
     * first departure at least an hour after the first lands) as ids in the second section and
     * "%010d"-numbered legs in the third.
     */
    private String search(String search) {
        int cut = search.indexOf('_');
        Map<String, String> options = new HashMap<>();
        for (String pair : search.substring(0, cut).split("#")) {
            options.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        String airlines = options.getOrDefault("AIRLINES", "");
        boolean singles = Integer.parseInt(options.getOrDefault("MINLEGS", "1")) <= 1;
        boolean connections = Integer.parseInt(options.getOrDefault("MAXLEGS", "1")) > 1;
        List<String> legs = new ArrayList<>();
        List<String> flights = new ArrayList<>();
        List<String> table = new ArrayList<>();
        for (String segment : search.substring(cut + 1).split("#")) {
            String[] parts = segment.split("-");
            LocalDate from = day(parts[2].substring(0, 4), LocalDate.now());
            LocalDate to = day(parts[2].substring(4, 8), from);
            for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
                for (String[] first : schedule) {
                    if (!listed(parts[0], first[1], 3) || !listed(airlines, first[0], 2)) {
                        continue;
                    }
                    LocalDateTime departure = day.atTime(LocalTime.parse(first[3]));
                    if (listed(parts[1], first[2], 3)) {
                        if (singles) {
                            legs.add(leg(first, departure));
                        }
                        continue;
                    }
                    if (!connections || listed(parts[0], first[2], 3)) {
                        continue;
                    }
                    LocalDateTime landing = arrival(first, departure);
                    for (String[] second : schedule) {
                        if (second[1].equals(first[2]) && listed(parts[1], second[2], 3)
                                && listed(airlines, second[0], 2)) {
                            LocalDateTime next = landing.toLocalDate().atTime(LocalTime.parse(second[3]));
                            if (next.isBefore(landing.plusHours(1))) {
                                next = next.plusDays(1);
                            }
                            flights.add(table.size() + "-" + (table.size() + 1));
                            table.add(String.format("%010d", table.size()) + leg(first, departure));
                            table.add(String.format("%010d", table.size()) + leg(second, next));
                        }
                    }
                }
            }
        }
        return String.join("*", legs) + "#" + String.join("*", flights) + "#"
                + String.join("*", table);
    }

    /** True when codes is empty (all) or holds code as one of its width-long pieces. */
    private static boolean listed(String codes, String code, int width) {
        if (width == 2 && codes.isEmpty()) {
            return true;
        }
        for (int i = 0; i + width <= codes.length(); i += width) {
            if (codes.startsWith(code, i)) {
                return true;
            }
        }
        return false;
    }

    /** A ddMM date on or after notBefore, as the app sends dates without a year. */
    private static LocalDate day(String ddMM, LocalDate notBefore) {
        MonthDay monthDay = MonthDay.of(Integer.parseInt(ddMM.substring(2)),
                Integer.parseInt(ddMM.substring(0, 2)));
        LocalDate date = monthDay.atYear(notBefore.getYear());
        return date.isBefore(notBefore) ? monthDay.atYear(notBefore.getYear() + 1) : date;
    }

    /** Leg's record: airline, origin, destination, departure, arrival, age 0, refresh 0, cents. */
    private String leg(String[] flight, LocalDateTime departure) {
        long cents = Math.round(Double.parseDouble(flight[5]) * 100);
        return flight[0] + flight[1] + flight[2] + LEG_TIME.format(departure)
                + LEG_TIME.format(arrival(flight, departure)) + "00000" + "0" + cents;
    }

    /** Local arrival time: departure plus duration, moved by the two airports' offsets. */
    private LocalDateTime arrival(String[] flight, LocalDateTime departure) {
        String[] duration = flight[4].split(":");
        LocalDate day = departure.toLocalDate();
        return departure.plusMinutes(Integer.parseInt(duration[0]) * 60 + Integer.parseInt(duration[1])
                + offset(flight[2], day) - offset(flight[1], day));
    }

    /** Summer time runs from the last Sunday of March to the last Sunday of October. */
    private int offset(String airport, LocalDate day) {
        LocalDate start = day.withMonth(3).with(TemporalAdjusters.lastInMonth(DayOfWeek.SUNDAY));
        LocalDate end = day.withMonth(10).with(TemporalAdjusters.lastInMonth(DayOfWeek.SUNDAY));
        return offsets.get(airport)[day.isBefore(start) || !day.isBefore(end) ? 0 : 1];
    }

    private static void answer(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
