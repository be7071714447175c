/*
 * AarTool - lets a plain-JVM Maven build consume Android libraries (.aar) and
 * compile resources with Debian's aapt (v1), so the app builds with javac/kotlinc
 * and its tests run under Robolectric in binary-resources mode.
 * Single-file Java 17 program, JDK only:  java build-tools/AarTool.java CMD key=value...
 *
 *   classes   aarList=FILE out=DIR
 *       Unzips classes.jar and libs/*.jar of every AAR listed in FILE (the output of
 *       `mvn dependency:build-classpath -Dmdep.includeTypes=aar -Dmdep.outputFile=FILE`)
 *       into DIR. Colliding META-INF/*.kotlin_module files are renamed; differing
 *       duplicate classes are reported (the first AAR in list order wins).
 *
 *   resources aarList=FILE work=DIR package=PKG manifest=FILE res=DIR assets=DIR gen=DIR
 *             apk=FILE testConfig=FILE frameworkRes=FILE androidJar=FILE minSdk=N targetSdk=N
 *       Extracts the AARs' res/assets/R.txt into work/aar/NAME, rewrites what aapt v1
 *       rejects (<id>, <macro>, fraction <dimen>, styleable duplicates, undefined attrs,
 *       forward @id refs), builds work/framework-ext.apk for framework resources newer
 *       than frameworkRes (ids read from androidJar), runs aapt (command kept in
 *       work/aapt-command.txt), writes library R classes into gen and the Robolectric
 *       test config (android_merged_manifest, android_resource_apk, android_custom_package).
 */
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AarTool {
  static final String BROAD_FORMAT = "reference|color|dimension|boolean|integer|float|string|fraction|enum|flags";
  static final Pattern ATTR_ELEM = Pattern.compile("<attr\\b([^>]*?)(/>|>(.*?)</attr\\s*>)", Pattern.DOTALL);
  static final Pattern STYLEABLE =
      Pattern.compile("(<declare-styleable\\b[^>]*>)(.*?)(</declare-styleable\\s*>)", Pattern.DOTALL);
  static final Pattern NAME = Pattern.compile("\\bname\\s*=\\s*\"([^\"]+)\"");
  static final Pattern FORMAT = Pattern.compile("\\s+format\\s*=\\s*\"[^\"]*\"");

  public static void main(String[] args) throws Exception {
    Map<String, String> o = new HashMap<>();
    for (int i = 1; i < args.length; i++) {
      int eq = args[i].indexOf('=');
      if (eq < 0) die("bad argument (want key=value): " + args[i]);
      o.put(args[i].substring(0, eq), args[i].substring(eq + 1));
    }
    String cmd = args.length > 0 ? args[0] : "";
    if (cmd.equals("classes")) classes(o);
    else if (cmd.equals("resources")) resources(o);
    else die("usage: java AarTool.java classes aarList=FILE out=DIR\n"
        + "       java AarTool.java resources aarList=FILE work=DIR package=PKG manifest=FILE res=DIR assets=DIR gen=DIR"
        + " apk=FILE testConfig=FILE frameworkRes=FILE androidJar=FILE minSdk=N targetSdk=N");
  }

  static void die(String msg) { System.err.println("AarTool: " + msg); System.exit(1); }

  static String arg(Map<String, String> o, String k) {
    String v = o.get(k);
    if (v == null || v.isEmpty()) die("missing argument " + k + "=...");
    return v;
  }

  /** The .aar files named in the dependency:build-classpath output (other entries ignored). */
  static List<Path> aars(String listFile) throws IOException {
    Path p = Paths.get(listFile);
    if (!Files.isRegularFile(p)) return List.of();
    return Arrays.stream(Files.readString(p).trim().split(Pattern.quote(File.pathSeparator)))
        .map(String::trim).filter(s -> s.endsWith(".aar")).map(Paths::get).filter(Files::isRegularFile).toList();
  }

  static String baseName(Path aar) { return aar.getFileName().toString().replaceFirst("\\.aar$", ""); }

  // ---------------------------------------------------------------- classes
  static void classes(Map<String, String> o) throws IOException {
    Path out = Paths.get(arg(o, "out"));
    Map<String, byte[]> written = new HashMap<>();   // entries written in this run
    int dups = 0;
    for (Path aar : aars(arg(o, "aarList"))) {
      try (ZipFile zf = new ZipFile(aar.toFile())) {
        for (ZipEntry je : Collections.list(zf.entries())) {
          String jn = je.getName();
          if (!jn.equals("classes.jar") && !(jn.startsWith("libs/") && jn.endsWith(".jar"))) continue;
          ZipInputStream zin = new ZipInputStream(zf.getInputStream(je));
          for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory() || n.endsWith("module-info.class") || n.contains("..")
                || n.matches("META-INF/[^/]*\\.(SF|RSA|DSA|EC)")) continue;
            byte[] data = zin.readAllBytes();
            byte[] prev = written.get(n);
            if (prev != null) {
              if (Arrays.equals(prev, data)) continue;
              if (n.matches("META-INF/.*\\.kotlin_module")) {   // kotlinc reads every META-INF/*.kotlin_module
                String stem = n.replaceFirst("\\.kotlin_module$", "-" + baseName(aar));
                n = stem + ".kotlin_module";
                for (int i = 2; written.containsKey(n) && !Arrays.equals(written.get(n), data); i++)
                  n = stem + "-" + i + ".kotlin_module";
              } else {
                if (n.endsWith(".class") && ++dups <= 20)
                  System.err.println("AarTool: warning: duplicate class " + n + " differs in "
                      + aar.getFileName() + " (kept first)");
                continue;
              }
            }
            written.put(n, data);
            Path t = out.resolve(n);
            Files.createDirectories(t.getParent());
            Files.write(t, data);
          }
        }
      }
    }
    if (dups > 20) System.err.println("AarTool: warning: " + (dups - 20) + " more differing duplicate classes");
  }

  // ---------------------------------------------------------------- resources
  record Lib(Path dir, String pkg) {}

  static void resources(Map<String, String> o) throws Exception {
    Path work = Paths.get(arg(o, "work")), gen = Paths.get(arg(o, "gen")), apk = Paths.get(arg(o, "apk"));
    Path manifest = Paths.get(arg(o, "manifest")).toAbsolutePath(), frameworkRes = Paths.get(arg(o, "frameworkRes"));
    String pkg = arg(o, "package");
    deleteTree(work.resolve("aar"));
    deleteTree(work.resolve("appres"));
    deleteTree(work.resolve("framework-ext"));
    Files.createDirectories(work);
    Files.createDirectories(gen);

    // a. extract the AARs
    List<Lib> libs = new ArrayList<>();
    Set<String> names = new HashSet<>();
    for (Path aar : aars(arg(o, "aarList"))) {
      String name = baseName(aar);
      for (int i = 2; !names.add(name); i++) name = baseName(aar) + "-" + i;
      Path dir = work.resolve("aar").resolve(name);
      try (ZipFile zf = new ZipFile(aar.toFile())) {
        for (ZipEntry e : Collections.list(zf.entries())) {
          String n = e.getName();
          if (e.isDirectory() || n.contains("..") || !(n.startsWith("res/") || n.startsWith("assets/")
              || n.equals("AndroidManifest.xml") || n.equals("R.txt"))) continue;
          Path t = dir.resolve(n);
          Files.createDirectories(t.getParent());
          try (InputStream in = zf.getInputStream(e)) { Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING); }
        }
      }
      Path m = dir.resolve("AndroidManifest.xml");
      Matcher pm = Pattern.compile("\\bpackage\\s*=\\s*\"([^\"]+)\"")
          .matcher(Files.isRegularFile(m) ? Files.readString(m) : "");
      libs.add(new Lib(dir, pm.find() ? pm.group(1) : null));
    }

    // b. rewrite what aapt v1 rejects, in a copy of the app res and in the AAR res
    List<Path> resDirs = new ArrayList<>();
    Path appRes = Paths.get(arg(o, "res")), appResCopy = work.resolve("appres");
    Files.createDirectories(appResCopy);
    if (Files.isDirectory(appRes)) copyTree(appRes, appResCopy);
    resDirs.add(appResCopy);
    for (Lib l : libs) if (Files.isDirectory(l.dir.resolve("res"))) resDirs.add(l.dir.resolve("res"));
    fixResources(resDirs);

    // c. framework resources newer than frameworkRes
    Path ext = frameworkExt(resDirs, frameworkRes, Paths.get(arg(o, "androidJar")), work);

    // d. aapt
    List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-crunch",
        "-M", manifest.toString(), "-I", frameworkRes.toString()));
    if (ext != null) cmd.addAll(List.of("-I", ext.toString()));
    cmd.addAll(List.of("--min-sdk-version", arg(o, "minSdk"), "--target-sdk-version", arg(o, "targetSdk")));
    for (Path r : resDirs) cmd.addAll(List.of("-S", r.toString()));
    Path assets = Paths.get(arg(o, "assets"));
    if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));
    for (Lib l : libs)
      if (Files.isDirectory(l.dir.resolve("assets"))) cmd.addAll(List.of("-A", l.dir.resolve("assets").toString()));
    if (apk.getParent() != null) Files.createDirectories(apk.getParent());
    cmd.addAll(List.of("-J", gen.toString(), "--output-text-symbols", work.toString(), "-F", apk.toString()));
    Files.writeString(work.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
    run(cmd, "aapt package");

    // e. R classes of the library packages, values from aapt's full R.txt
    Map<String, String> table = new HashMap<>();   // "type name" -> value
    for (String line : Files.readAllLines(work.resolve("R.txt"))) {
      String[] f = line.split(" ", 4);
      if (f.length == 4) table.put(f[1] + " " + f[2], f[3]);
    }
    Map<String, Map<String, TreeMap<String, String>>> byPkg = new TreeMap<>(); // pkg -> type -> name -> "javaType"
    for (Lib l : libs) {
      Path rtxt = l.dir.resolve("R.txt");
      if (!Files.isRegularFile(rtxt) || pkg.equals(l.pkg)) continue;
      if (l.pkg == null) {
        System.err.println("AarTool: warning: no package= in " + l.dir + "/AndroidManifest.xml: no R class");
        continue;
      }
      for (String line : Files.readAllLines(rtxt)) {
        String[] f = line.split(" ", 4);
        if (f.length == 4) byPkg.computeIfAbsent(l.pkg, k -> new TreeMap<>())
            .computeIfAbsent(f[1], k -> new TreeMap<>()).put(f[2], f[0]);
      }
    }
    List<String> missing = new ArrayList<>();
    for (var pe : byPkg.entrySet()) {
      StringBuilder sb = new StringBuilder("/* Generated by AarTool from the AAR's R.txt and aapt's R.txt. Do not edit. */\n")
          .append("package ").append(pe.getKey()).append(";\n\npublic final class R {\n");
      for (var te : pe.getValue().entrySet()) {
        sb.append("  public static final class ").append(te.getKey()).append(" {\n");
        for (var ne : te.getValue().entrySet()) {
          boolean arr = ne.getValue().equals("int[]");
          String v = table.get(te.getKey() + " " + ne.getKey());
          if (v == null) { missing.add(te.getKey() + "/" + ne.getKey()); v = arr ? "{}" : "0"; }
          sb.append("    public static final ").append(ne.getValue()).append(' ').append(ne.getKey())
              .append(" = ").append(v).append(";\n");
        }
        sb.append("  }\n");
      }
      Path f = gen.resolve(pe.getKey().replace('.', '/')).resolve("R.java");
      Files.createDirectories(f.getParent());
      Files.writeString(f, sb.append("}\n"));
    }
    if (!missing.isEmpty()) System.err.println("AarTool: note: " + missing.size() + " library R symbols are not in the"
        + " final resource table and were set to 0 / {} (macros, or resources of other library versions), e.g. "
        + missing.stream().distinct().limit(5).collect(Collectors.joining(", ")));

    // f. Robolectric test config
    Path tc = Paths.get(arg(o, "testConfig"));
    if (tc.toAbsolutePath().getParent() != null) Files.createDirectories(tc.toAbsolutePath().getParent());
    Files.writeString(tc, "android_merged_manifest=" + prop(manifest.toString()) + "\nandroid_resource_apk="
        + prop(apk.toAbsolutePath().toString()) + "\nandroid_custom_package=" + prop(pkg) + "\n");
  }

  static String prop(String s) { return s.replace("\\", "\\\\").replace(":", "\\:").replace("=", "\\="); }

  /** All rewrites of step b over the given res dirs (files are changed in place). */
  static void fixResources(List<Path> resDirs) throws IOException {
    Map<Path, String> files = new LinkedHashMap<>();
    for (Path r : resDirs) for (Path f : xmlFiles(r)) files.put(f, Files.readString(f).replaceAll("(?s)<!--.*?-->", ""));
    // collect macros, attrs defined with a format (or enum/flag values), attrs used in styleables
    Map<String, String> macros = new HashMap<>();
    Set<String> defined = new HashSet<>();
    Map<String, Path> needed = new LinkedHashMap<>();   // attr -> first res dir whose styleables use it
    Pattern macro = Pattern.compile("<macro\\s+name=\"([^\"]+)\"\\s*>(.*?)</macro\\s*>", Pattern.DOTALL);
    for (var e : files.entrySet()) {
      if (!isValues(e.getKey())) continue;
      for (Matcher m = macro.matcher(e.getValue()); m.find(); ) macros.putIfAbsent(m.group(1), m.group(2).trim());
      // top-level <attr>s define (without format: any value); inside styleables only a format/values does
      String top = STYLEABLE.matcher(e.getValue()).replaceAll("");
      StringBuilder all = new StringBuilder(top);
      for (Matcher m = STYLEABLE.matcher(e.getValue()); m.find(); ) all.append(m.group(2));
      for (Matcher m = ATTR_ELEM.matcher(all); m.find(); ) {
        Matcher n = NAME.matcher(m.group(1));
        if (!n.find() || n.group(1).startsWith("android:")) continue;
        boolean hasValues = m.group(3) != null && m.group(3).contains("<");
        if (m.start() < top.length() || FORMAT.matcher(m.group(1)).find() || hasValues) defined.add(n.group(1));
        else needed.putIfAbsent(n.group(1), resDirOf(e.getKey(), resDirs));
      }
    }
    Pattern macroRef = Pattern.compile("@macro/([\\w.]+)");
    for (var e : files.entrySet()) {
      String s = e.getValue(), before = s;
      for (int i = 0; i < 5 && s.contains("@macro/"); i++)   // macros may refer to macros
        s = macroRef.matcher(s).replaceAll(m -> Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
      if (isValues(e.getKey())) {
        s = macro.matcher(s).replaceAll("");
        s = s.replaceAll("<id(\\s[^>]*?)\\s*(/>|>\\s*</id\\s*>)", "<item type=\"id\"$1/>");
        s = s.replaceAll("<font(\\s[^>]*?)>(.*?)</font\\s*>", "<item type=\"font\"$1>$2</item>");   // font aliases
        s = s.replaceAll("<dimen(\\s[^>]*?)>(\\s*-?[0-9.]+%p?\\s*)</dimen\\s*>",
            "<item type=\"dimen\" format=\"fraction\"$1>$2</item>");
        s = STYLEABLE.matcher(s).replaceAll(m -> Matcher.quoteReplacement(m.group(1) + fixStyleable(m.group(2)) + m.group(3)));
      } else {
        s = s.replaceAll("=\"@id/", "=\"@+id/");   // forward references to ids
      }
      if (!s.equals(before)) Files.writeString(e.getKey(), s);
    }
    // attrs used by styleables but defined nowhere with a format: define once, broadly
    needed.keySet().removeAll(defined);
    Map<Path, StringBuilder> extra = new LinkedHashMap<>();
    needed.forEach((a, dir) -> extra.computeIfAbsent(dir, d -> new StringBuilder("<resources>\n"))
        .append("  <attr name=\"").append(a).append("\" format=\"").append(BROAD_FORMAT).append("\"/>\n"));
    for (var e : extra.entrySet()) {
      Files.createDirectories(e.getKey().resolve("values"));
      Files.writeString(e.getKey().resolve("values/aartool_attrs.xml"), e.getValue().append("</resources>\n"));
    }
    if (!needed.isEmpty()) System.err.println("AarTool: note: defined " + needed.size()
        + " styleable attrs lacking a format: " + String.join(", ", needed.keySet()));
  }

  /** Inside one declare-styleable: drop duplicate attrs and formats given to android: attrs. */
  static String fixStyleable(String body) {
    Set<String> seen = new HashSet<>();
    return ATTR_ELEM.matcher(body).replaceAll(m -> {
      Matcher n = NAME.matcher(m.group(1));
      if (!n.find()) return Matcher.quoteReplacement(m.group());
      if (!seen.add(n.group(1))) return "";
      if (!n.group(1).startsWith("android:")) return Matcher.quoteReplacement(m.group());
      return Matcher.quoteReplacement("<attr" + FORMAT.matcher(m.group(1)).replaceAll("") + "/>");
    });
  }

  static boolean isValues(Path f) { return f.getParent().getFileName().toString().matches("values(-.*)?"); }

  static Path resDirOf(Path f, List<Path> resDirs) {
    return resDirs.stream().filter(f::startsWith).findFirst().orElseThrow();
  }

  /** Step c: a tiny 'android' package defining the framework resources that frameworkRes lacks. */
  static Path frameworkExt(List<Path> resDirs, Path frameworkRes, Path androidJar, Path work) throws Exception {
    Set<String> have = new HashSet<>();   // "type/name" of public resources in frameworkRes
    Matcher spec = Pattern.compile("spec resource 0x\\w+ android:([\\w-]+)/(\\S+): flags=0x(\\w+)")
        .matcher(run(List.of("aapt", "dump", "resources", frameworkRes.toString()), "aapt dump"));
    while (spec.find())   // 0x40000000 = SPEC_PUBLIC
      if ((Long.parseLong(spec.group(3), 16) & 0x40000000L) != 0) have.add(spec.group(1) + "/" + spec.group(2));
    Set<String> used = new TreeSet<>();
    Pattern ref = Pattern.compile("([?@])android:(?:([\\w-]+)/)?([\\w.]+)");
    Pattern attrName = Pattern.compile("<(?:attr|item)\\s[^>]*?name=\"android:([\\w.]+)\"");
    Pattern xmlAttr = Pattern.compile("\\sandroid:([\\w]+)\\s*=");
    for (Path r : resDirs) for (Path f : xmlFiles(r)) {
      String s = Files.readString(f).replaceAll("(?s)<!--.*?-->", "");
      for (Matcher m = ref.matcher(s); m.find(); )
        used.add((m.group(2) != null ? m.group(2) : m.group(1).equals("?") ? "attr" : "?") + "/" + m.group(3));
      for (Matcher m = attrName.matcher(s); m.find(); ) used.add("attr/" + m.group(1));
      if (!isValues(f)) for (Matcher m = xmlAttr.matcher(s); m.find(); ) used.add("attr/" + m.group(1));
    }
    used.removeAll(have);
    used.removeIf(u -> u.startsWith("?/"));
    if (used.isEmpty()) return null;
    StringBuilder pub = new StringBuilder("<resources>\n"), defs = new StringBuilder("<resources>\n");
    List<String> unknown = new ArrayList<>();
    try (URLClassLoader cl = new URLClassLoader(new URL[] {androidJar.toUri().toURL()}, null)) {
      for (String u : used) {
        String type = u.substring(0, u.indexOf('/')), name = u.substring(u.indexOf('/') + 1);
        String def = switch (type) {
          case "attr" -> "<attr name=\"" + name + "\" format=\"" + BROAD_FORMAT + "\"/>";
          case "color" -> "<color name=\"" + name + "\">#ff000000</color>";
          case "dimen" -> "<dimen name=\"" + name + "\">0dp</dimen>";
          case "string" -> "<string name=\"" + name + "\"></string>";
          case "integer" -> "<integer name=\"" + name + "\">0</integer>";
          case "bool" -> "<bool name=\"" + name + "\">false</bool>";
          case "drawable" -> "<drawable name=\"" + name + "\">#00000000</drawable>";
          case "style" -> "<style name=\"" + name + "\"/>";
          case "id" -> "<item type=\"id\" name=\"" + name + "\"/>";
          default -> null;
        };
        Integer id = null;
        try {
          id = cl.loadClass("android.R$" + type).getField(name.replace('.', '_')).getInt(null);
        } catch (ReflectiveOperationException | LinkageError ignored) { }
        if (def == null || id == null) { unknown.add(u); continue; }
        pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, id));
        defs.append("  ").append(def).append('\n');
      }
    }
    if (!unknown.isEmpty()) System.err.println("AarTool: warning: framework resources neither in "
        + frameworkRes.getFileName() + " nor usable from " + androidJar.getFileName() + ": " + unknown);
    Path dir = work.resolve("framework-ext"), apk = work.resolve("framework-ext.apk");
    Files.createDirectories(dir.resolve("res/values"));
    Files.writeString(dir.resolve("AndroidManifest.xml"),
        "<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" package=\"android\"/>\n");
    Files.writeString(dir.resolve("res/values/public.xml"), pub.append("</resources>\n"));
    Files.writeString(dir.resolve("res/values/values.xml"), defs.append("</resources>\n"));
    run(List.of("aapt", "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
        "-S", dir.resolve("res").toString(), "-F", apk.toString()), "aapt package (framework-ext)");
    System.err.println("AarTool: note: " + (used.size() - unknown.size()) + " framework resources added via " + apk);
    return apk;
  }

  /** Runs a command; returns its output; shows it (minus harmless noise) and exits on failure. */
  static String run(List<String> cmd, String what) throws Exception {
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    String out = new String(p.getInputStream().readAllBytes());
    int rc = p.waitFor();
    if (rc != 0 || !what.equals("aapt dump")) {
      // two -I packages with id 0x01 make aapt warn about entry counts and lookups: harmless
      String shown = out.lines().filter(l -> !l.matches("(?i).*entry ?count.*|.*Package not found for resource #01.*"))
          .collect(Collectors.joining("\n"));
      if (!shown.isBlank()) System.err.println(shown);
    }
    if (rc != 0) die(what + " failed with exit code " + rc + "; command: " + String.join(" ", cmd));
    return out;
  }

  static List<Path> xmlFiles(Path dir) throws IOException {
    if (!Files.isDirectory(dir)) return List.of();
    try (Stream<Path> s = Files.walk(dir)) {
      return s.filter(f -> f.toString().endsWith(".xml") && Files.isRegularFile(f)).sorted().toList();
    }
  }

  static void copyTree(Path from, Path to) throws IOException {
    try (Stream<Path> s = Files.walk(from)) {
      for (Path f : s.toList()) {
        Path t = to.resolve(from.relativize(f).toString());
        if (Files.isDirectory(f)) Files.createDirectories(t); else Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
      }
    }
  }

  static void deleteTree(Path dir) throws IOException {
    if (!Files.exists(dir)) return;
    try (Stream<Path> s = Files.walk(dir)) {
      for (Path f : s.sorted(Comparator.reverseOrder()).toList()) Files.delete(f);
    }
  }
}
