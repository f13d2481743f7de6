// Android build steps that Maven has no plugin for.  Run by exec-maven-plugin in generate-sources as
//   java tools/AndroidPrep.java <basedir> <appPackage> <frameworkResApk> [<extraPackages>]
// (a single-file Java program: needs only the JDK, plus Debian's `aapt` on the PATH).
// 1. unzips classes.jar (+ libs/*.jar) of every AAR unpacked by maven-dependency-plugin
//    target/aars/main/* -> target/classes, target/aars/test/* -> target/test-classes
// 2. turns data-binding layouts (<layout><data/>ROOT</layout>) into plain layouts, tagging ROOT
//    "layout/<name>_0" as the data-binding compiler does, and writes kotlinx.android.synthetic shims
//    (for the layouts some source imports them from)
// 3. links app + AAR resources (and src/main/assets) with aapt against framework-res.apk: target/android/resources.ap_,
//    R.java for the app package and for every AAR package (--extra-packages)
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.*;
import javax.xml.transform.stream.*;
import org.w3c.dom.*;

/**
 * Static state is shared by all steps: main sets base and target first, and fills syntheticLayouts
 * before any layout is processed, so the helpers that read them only work when called from main in
 * this order.
 */
public class AndroidPrep {
  static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
  /**
   * Set once at the start of main; unpackAarClasses, sanitizeLibraryRes and mergeManifests resolve
   * paths against them.
   */
  static Path base, target;
  /**
   * Layout names taken from kotlinx.android.synthetic imports; writeSyntheticShim returns early
   * for any layout not in this set.
   */
  static final Set<String> syntheticLayouts = new HashSet<>();

  public static void main(String[] args) throws Exception {
    base = Paths.get(args[0]).toAbsolutePath();
    String appPackage = args[1];
    String frameworkRes = args[2];
    target = base.resolve("target");
    Path gen = target.resolve("generated-sources/android");
    Path work = target.resolve("android");
    // Clearing work and gen means R.java files and shims from layouts or AARs that are gone do not
    // survive into the next build.
    deleteTree(work); deleteTree(gen);  // target/classes is not cleaned: the AAR classes are just overwritten
    Files.createDirectories(work); Files.createDirectories(gen);

    // the layouts whose kotlinx.android.synthetic properties some source imports (only those get shims)
    Pattern synthetic = Pattern.compile("kotlinx\\.android\\.synthetic\\.main\\.(\\w+)");
    // Only .kt files count; for example, importing kotlinx.android.synthetic.main.activity_home.*
    // or its .view.* form both add activity_home, since \w+ stops at the dot.
    for (Path root : List.of(base.resolve("src/main/java"), base.resolve("stubs"))) {
      if (!Files.isDirectory(root)) continue;
      for (Path p : walk(root)) {
        if (!p.toString().endsWith(".kt")) continue;
        Matcher m = synthetic.matcher(Files.readString(p));
        while (m.find()) syntheticLayouts.add(m.group(1));
      }
    }

    // 1. AAR classes
    int n = unpackAarClasses(target.resolve("aars/main"), target.resolve("classes"));
    // Test-scope AARs go to test-classes, but unpackAarClasses skips any that also sit in the main
    // folder.
    int t = unpackAarClasses(target.resolve("aars/test"), target.resolve("test-classes"));
    System.out.println("[android-prep] unpacked classes of " + n + " main and " + t + " test AARs");

    // 2. app resources (data binding layouts rewritten) + synthetic shims
    Path appRes = work.resolve("res-app");
    // Layouts are rewritten in this copy, so the sources under src/main/res are never changed.
    copyTree(base.resolve("src/main/res"), appRes);
    Path layoutDir = appRes.resolve("layout");
    if (Files.isDirectory(layoutDir)) {
      // Every layout goes through processLayout, not only data-binding ones, because it also
      // writes the synthetic shims for plain layouts.
      for (Path p : list(layoutDir)) if (p.toString().endsWith(".xml")) processLayout(p, appPackage, gen);
    }

    // 3. AAR resources: every AAR with a non-empty res/ is linked; its package gets an R class
    List<String> resDirs = new ArrayList<>();
    resDirs.add(appRes.toString());
    List<String> packages = new ArrayList<>();
    // 4th argument: more packages whose code reads the app's R (same ids)
    if (args.length > 3) packages.addAll(Arrays.asList(args[3].trim().split("[\\s,:]+")));
    // Reads the folders that unpackAarClasses exploded under target/android/aars, not the .aar
    // files themselves.
    for (String scope : List.of("main", "test")) {
      Path aars = target.resolve("android/aars").resolve(scope);
      if (!Files.isDirectory(aars)) continue;
      for (Path aar : list(aars)) {
        Path manifest = aar.resolve("AndroidManifest.xml");
        String pkg = Files.exists(manifest) ? manifestPackage(manifest) : null;
        Path res = aar.resolve("res");
        boolean hasRes = Files.isDirectory(res) && hasFiles(res);
        Path rtxt = aar.resolve("R.txt");
        // An AAR with no res/ but a non-empty R.txt still gets an R class, though it adds no -S
        // folder.
        boolean hasR = Files.exists(rtxt) && Files.size(rtxt) > 0;
        if (hasRes) {
          // Each AAR gets its own copy under res-lib, so sanitizeLibraryRes edits the copy and
          // leaves the exploded files alone.
          Path copy = work.resolve("res-lib").resolve(aar.getFileName());
          copyTree(res, copy);
          sanitizeLibraryRes(copy);
          resDirs.add(copy.toString());
        }
        // The app package and packages already listed are skipped, so --extra-packages holds each
        // name once.
        if ((hasRes || hasR) && pkg != null && !pkg.equals(appPackage) && !packages.contains(pkg)) packages.add(pkg);
      }
    }
    Path manifest = mergeManifests(work);
    // -m creates the package folders under -J for each R.java; --auto-add-overlay lets the later
    // -S folders add resources the app folder lacks; the R.txt symbols land in work.
    List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
        "-M", manifest.toString(), "-I", frameworkRes, "-J", gen.toString(),
        "-F", work.resolve("resources.ap_").toString(), "--output-text-symbols", work.toString(),
        "--min-sdk-version", "21", "--target-sdk-version", "29"));
    // The app folder is added first, so aapt gives its resources priority over library ones with
    // the same name.
    for (String r : resDirs) { cmd.add("-S"); cmd.add(r); }
    Path assets = base.resolve("src/main/assets");
    if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
    if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
    // The command is written before aapt runs, so the failure message below can point to it.
    Files.writeString(work.resolve("aapt-command.txt"), String.join(" \\\n  ", cmd) + "\n");
    // inheritIO sends aapt's output to the build log; a nonzero exit throws and stops the build.
    Process p = new ProcessBuilder(cmd).inheritIO().start();
    int rc = p.waitFor();
    if (rc != 0) throw new RuntimeException("aapt failed (" + rc + "), command in " + work.resolve("aapt-command.txt"));
    System.out.println("[android-prep] aapt linked " + resDirs.size() + " res dirs; R classes for " + appPackage
        + " and " + packages.size() + " library packages");
  }

  // ---- AAR classes -------------------------------------------------------------------------
  // every target/aars/<scope>/*.aar: classes.jar and libs/*.jar -> dest; res/, R.txt, AndroidManifest.xml
  // -> target/android/aars/<scope>/<aar name>/
  static int unpackAarClasses(Path aarsDir, Path dest) throws IOException {
    // A missing scope folder counts as zero AARs.
    if (!Files.isDirectory(aarsDir)) return 0;
    Files.createDirectories(dest);
    // The scope name comes from the last path part, so aars/main and aars/test explode into
    // android/aars/main and android/aars/test.
    Path exploded = target.resolve("android/aars").resolve(aarsDir.getFileName());
    int count = 0;
    for (Path aar : list(aarsDir)) {
      if (!aar.toString().endsWith(".aar")) continue;
      // the test copy (includeScope=test) holds the main AARs too: keep those only in main
      if (aarsDir.endsWith("test") && Files.exists(aarsDir.resolveSibling("main").resolve(aar.getFileName()))) continue;
      // For example, foo-1.0.aar explodes into .../aars/main/foo-1.0.
      Path dir = exploded.resolve(aar.getFileName().toString().replaceFirst("\\.aar$", ""));
      try (ZipInputStream in = new ZipInputStream(Files.newInputStream(aar))) {
        for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
          String name = e.getName();
          if (e.isDirectory()) continue;
          if (name.equals("classes.jar") || (name.startsWith("libs/") && name.endsWith(".jar"))) {
            // The nested ZipInputStream reads only the current entry's bytes, so it walks the
            // inner jar; its close does nothing, which keeps the outer AAR stream open for the
            // next entry.
            unzip(new ZipInputStream(in) { @Override public void close() {} }, dest);
          } else if (name.startsWith("res/") || name.equals("R.txt") || name.equals("AndroidManifest.xml")) {
            Path out = dir.resolve(name).normalize();
            // normalize plus startsWith drops entries whose name would land outside the AAR's
            // folder, such as res/../../x.
            if (!out.startsWith(dir)) continue;
            Files.createDirectories(out.getParent());
            Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
          }
        }
      }
      // Every .aar read is counted, even one without classes.jar.
      count++;
    }
    return count;
  }

  static void unzip(ZipInputStream in, Path dest) throws IOException {
    for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
      String name = e.getName();
      // Jar manifests and signature files are skipped; other files from all jars merge into dest,
      // and when two jars hold the same path, the one unzipped later wins.
      if (e.isDirectory() || name.equals("META-INF/MANIFEST.MF") || name.matches("META-INF/[^/]+\\.(SF|RSA|DSA)")) continue;
      Path out = dest.resolve(name).normalize();
      // Entries that would resolve outside dest are dropped.
      if (!out.startsWith(dest)) continue;
      Files.createDirectories(out.getParent());
      Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
    }
  }

  // ---- layouts -----------------------------------------------------------------------------
  static void processLayout(Path file, String appPackage, Path gen) throws Exception {
    String name = file.getFileName().toString().replaceFirst("\\.xml$", "");
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    Document doc = f.newDocumentBuilder().parse(file.toFile());
    Element root = doc.getDocumentElement();
    // Layouts without a <layout> root are left as written but still reach writeSyntheticShim.
    if (root.getTagName().equals("layout")) {
      Element inner = null;
      // The first element that is not <data> becomes the new root; text and comment nodes are
      // passed over.
      for (Node c = root.getFirstChild(); c != null; c = c.getNextSibling())
        if (c instanceof Element && !((Element) c).getTagName().equals("data")) { inner = (Element) c; break; }
      if (inner == null) throw new RuntimeException(file + ": <layout> without a view");
      NamedNodeMap attrs = root.getAttributes();
      // The xmlns declarations on <layout> are copied to the inner view, since that view becomes
      // the root and would otherwise lose its prefixes.
      for (int i = 0; i < attrs.getLength(); i++) {
        Attr a = (Attr) attrs.item(i);
        if (a.getName().startsWith("xmlns")) inner.setAttributeNS("http://www.w3.org/2000/xmlns/", a.getName(), a.getValue());
      }
      // An existing android:tag is kept; otherwise, for main.xml the tag is layout/main_0.
      if (!inner.hasAttributeNS(ANDROID_NS, "tag")) inner.setAttributeNS(ANDROID_NS, "android:tag", "layout/" + name + "_0");
      stripBindingExpressions(inner, file);
      Document out = f.newDocumentBuilder().newDocument();
      out.appendChild(out.importNode(inner, true));
      // doc is replaced so the shim's ids come from the rewritten tree.
      doc = out;
      Transformer tr = TransformerFactory.newInstance().newTransformer();
      // Overwrites the copied layout in res-app with the plain layout.
      tr.transform(new DOMSource(doc), new StreamResult(file.toFile()));
    }
    writeSyntheticShim(name, doc, appPackage, gen);
  }

  static void stripBindingExpressions(Element e, Path file) {
    NamedNodeMap attrs = e.getAttributes();
    // Walks backwards because removing an attribute shifts the later indices of the live map; a
    // forward loop would skip the attribute after each removal.
    for (int i = attrs.getLength() - 1; i >= 0; i--) {
      Attr a = (Attr) attrs.item(i);
      // Catches one-way @{...} and two-way @={...} bindings; the attribute is removed, not
      // replaced, so the view keeps its default for it.
      if (a.getValue().startsWith("@{") || a.getValue().startsWith("@={")) {
        System.out.println("[android-prep] WARNING " + file.getFileName() + ": binding expression dropped: " + a.getName() + "=" + a.getValue());
        e.removeAttributeNode(a);
      }
    }
    for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element) stripBindingExpressions((Element) c, file);
  }

  // kotlinx.android.synthetic.main.<layout>.* (Activity, Fragment, Dialog) and .view.* (View)
  static void writeSyntheticShim(String layout, Document doc, String appPackage, Path gen) throws IOException {
    if (!syntheticLayouts.contains(layout)) return;
    Map<String, String> ids = new LinkedHashMap<>();
    collectIds(doc.getDocumentElement(), ids);
    // A layout with no ids gets no shim files.
    if (ids.isEmpty()) return;
    String pkg = "kotlinx.android.synthetic.main." + layout;
    // Two Kotlin files: package main.<layout> extends Activity, Fragment and Dialog, and its .view
    // subpackage extends View.
    StringBuilder main = new StringBuilder("@file:Suppress(\"unused\")\npackage " + pkg + "\n\nimport " + appPackage + ".R\n\n");
    StringBuilder view = new StringBuilder("@file:Suppress(\"unused\")\npackage " + pkg + ".view\n\nimport " + appPackage + ".R\n\n");
    for (Map.Entry<String, String> e : ids.entrySet()) {
      String id = e.getKey(), type = e.getValue();
      // For an id title on a TextView, this gives val android.app.Activity.title:
      // android.widget.TextView get() = findViewById<android.widget.TextView>(R.id.title)!!; the
      // !! throws if the view is not found.
      main.append("val android.app.Activity.").append(id).append(": ").append(type).append(" get() = findViewById<").append(type).append(">(R.id.").append(id).append(")!!\n");
      // requireView() throws when the Fragment has no view yet, so the property can only be read
      // between view creation and destruction.
      main.append("val androidx.fragment.app.Fragment.").append(id).append(": ").append(type).append(" get() = requireView().findViewById<").append(type).append(">(R.id.").append(id).append(")!!\n");
      main.append("val android.app.Dialog.").append(id).append(": ").append(type).append(" get() = findViewById<").append(type).append(">(R.id.").append(id).append(")!!\n");
      view.append("val android.view.View.").append(id).append(": ").append(type).append(" get() = findViewById<").append(type).append(">(R.id.").append(id).append(")!!\n");
    }
    // Files land in gen under kotlinx/android/synthetic/main/<layout>/<layout>.kt and
    // view/<layout>.kt.
    Path dir = gen.resolve(pkg.replace('.', '/'));
    Files.createDirectories(dir.resolve("view"));
    Files.writeString(dir.resolve(layout + ".kt"), main);
    Files.writeString(dir.resolve("view").resolve(layout + ".kt"), view);
  }

  static void collectIds(Element e, Map<String, String> ids) {
    String id = e.getAttributeNS(ANDROID_NS, "id");
    // An element without android:id gives an empty string here, which matches neither prefix.
    if (id.startsWith("@+id/") || id.startsWith("@id/")) {
      String name = id.substring(id.indexOf('/') + 1);
      // putIfAbsent keeps the class of the first view, in document order, that uses a repeated id.
      ids.putIfAbsent(name, viewClass(e));
    }
    for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) if (c instanceof Element) collectIds((Element) c, ids);
  }

  static String viewClass(Element e) {
    String tag = e.getTagName();
    // A <view class="..."> element takes its type from the class attribute; if that attribute is
    // absent, the empty string falls through to android.view.View.
    if (tag.equals("view")) tag = e.getAttribute("class");
    // Qualified tags such as androidx.recyclerview.widget.RecyclerView are used as written.
    if (tag.contains(".")) return tag;
    switch (tag) {
      case "include": case "merge": case "fragment": case "requestFocus": case "": return "android.view.View";
      case "View": case "ViewStub": case "SurfaceView": case "TextureView": return "android.view." + tag;
      case "WebView": return "android.webkit.WebView";
      // Any other simple tag is taken as a widget, e.g. Button becomes android.widget.Button.
      default: return "android.widget." + tag;
    }
  }

  // ---- library resources -------------------------------------------------------------------
  // Debian's aapt links against framework-res.apk of API 29: drop what needs newer framework attrs.
  static final Pattern NEWER_ATTR = Pattern.compile("android:(lStar)\\b");
  /**
   * Each fix reads the text left by the one before it and rewrites the file only when its own
   * pattern is present.
   */
  static void sanitizeLibraryRes(Path res) throws IOException {
    for (Path p : walk(res)) {
      if (!p.toString().endsWith(".xml")) continue;
      String s = Files.readString(p);
      // aapt2 writes <id name="x"/>, which aapt 1 does not know: spell it <item type="id" name="x"/>
      if (s.contains("<id ")) {
        // For example, <id name="x"/> becomes <item type="id" name="x"/>.
        s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        Files.writeString(p, s);
      }
      // aapt 2 lets a layout name an id before the view that declares it; aapt 1 needs @+id there
      if (p.getParent().getFileName().toString().startsWith("layout") && s.contains("\"@id/")) {
        s = s.replace("\"@id/", "\"@+id/");
        Files.writeString(p, s);
      }
      // aapt 1 refuses a format on a reference to a framework attribute inside a styleable
      if (s.matches("(?s).*<attr format=\"[^\"]*\" name=\"android:.*")) {
        s = s.replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:");
        Files.writeString(p, s);
      }
      // Files without android:lStar stop here, after the three fixes above.
      if (!NEWER_ATTR.matcher(s).find()) continue;
      // remove single-line <attr name="android:lStar"/> and <item name="android:lStar">...</item> entries
      String fixed = s.replaceAll("(?m)^\\s*<attr name=\"android:lStar\"\\s*/>\\s*\\n", "")
                      .replaceAll("(?m)^\\s*<item name=\"android:lStar\">[^<]*</item>\\s*\\n", "")
                      .replaceAll("\\s+android:lStar=\"[^\"]*\"", "");
      // Written even if none of the three patterns matched, e.g. when lStar appears only in a
      // multi-line element.
      Files.writeString(p, fixed);
      System.out.println("[android-prep] removed android:lStar (API 31) from " + base.relativize(p));
    }
  }

  static String manifestPackage(Path manifest) throws IOException {
    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
    // The first package="..." in the file wins; null keeps the AAR out of --extra-packages.
    return m.find() ? m.group(1) : null;
  }

  // src/main/AndroidManifest.xml plus the <application> children of src/test/AndroidManifest.xml
  static Path mergeManifests(Path work) throws IOException {
    String main = Files.readString(base.resolve("src/main/AndroidManifest.xml"));
    Path testManifest = base.resolve("src/test/AndroidManifest.xml");
    if (Files.exists(testManifest)) {
      String test = Files.readString(testManifest);
      // The greedy match with DOTALL spans from the first <application ...> to the last
      // </application>; if the test manifest has none, main is used unchanged.
      Matcher m = Pattern.compile("<application[^>]*>(.*)</application>", Pattern.DOTALL).matcher(test);
      // Test entries are inserted before each closing </application> in the main manifest text.
      if (m.find()) main = main.replace("</application>", m.group(1) + "</application>");
    }
    Path out = work.resolve("AndroidManifest.xml");
    Files.writeString(out, main);
    return out;
  }

  // ---- file helpers ------------------------------------------------------------------------
  static List<Path> list(Path dir) throws IOException { try (Stream<Path> s = Files.list(dir)) { return s.sorted().collect(Collectors.toList()); } }
  /**
   * Only regular files are listed, so hasFiles is false for a tree that holds nothing but empty
   * folders.
   */
  static List<Path> walk(Path dir) throws IOException { try (Stream<Path> s = Files.walk(dir)) { return s.filter(Files::isRegularFile).collect(Collectors.toList()); } }
  static boolean hasFiles(Path dir) throws IOException { return !walk(dir).isEmpty(); }
  static void copyTree(Path from, Path to) throws IOException {
    // A missing source folder copies nothing and does not fail.
    if (!Files.isDirectory(from)) return;
    for (Path p : walk(from)) { Path q = to.resolve(from.relativize(p).toString()); Files.createDirectories(q.getParent()); Files.copy(p, q, StandardCopyOption.REPLACE_EXISTING); }
  }
  static void deleteTree(Path dir) throws IOException {
    if (!Files.exists(dir)) return;
    // Reverse order visits children before their parent folders, so each folder is already empty
    // when it is deleted.
    try (Stream<Path> s = Files.walk(dir)) { for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p); }
  }
}
