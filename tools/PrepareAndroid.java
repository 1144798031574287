// Build step run by exec-maven-plugin (see pom.xml): Maven puts no AAR on a class path and has no
// Android resource compiler, so this program
//  - unpacks the classes of the AARs that maven-dependency-plugin copied to target/aar/main into
//    target/classes and those of the test-only AARs into target/test-classes;
//  - compiles the app's res/ and the libraries' res/ together with Debian's aapt (v1) into
//    target/resources.ap_, writing the libraries' R classes to target/generated-sources/r (the
//    app's own R.java is hand-written in src/main/java and its ids are pinned by public.xml);
//  - writes the test_config.properties through which Robolectric finds those resources.
// Usage: java tools/PrepareAndroid.java <project dir> <framework-res.apk>
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Runs top to bottom in main. It unpacks every AAR, runs aapt once over the app's and the
 * libraries' resources, and then writes the properties file. The static patterns below serve the
 * XML rewrite, which keeps library resources within what aapt v1 and the API 29 framework accept.
 */
public class PrepareAndroid {
    private static final String APP_PACKAGE = "com.pelvetro.recordmaster";
    // aapt v1 reads API 29's framework-res.apk: qualifiers above it name attributes it lacks.
    private static final int MAX_API = 29;
    /**
     * Matches the API level at the end of a res folder name. values-v31 gives 31 and is skipped,
     * while values-v21 and drawable-anydpi-v26 pass with 21 and 26.
     */
    private static final Pattern VERSION_QUALIFIER = Pattern.compile("-v(\\d+)$");
    private static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");
    private static final Pattern ID_TAG = Pattern.compile("<id name=\"([^\"]+)\"\\s*/>");
    private static final Pattern ANDROID_ATTR_DECL = Pattern.compile("<attr name=\"android:(\\w+)\"\\s*/>");
    /**
     * The leading whitespace is part of the match, so dropping an attribute also drops the space
     * before it; xmlns:android= does not match.
     */
    private static final Pattern ANDROID_ATTR_USE = Pattern.compile("\\sandroid:(\\w+)=\"[^\"]*\"");
    private static final Pattern ANDROID_STYLE_ITEM =
            Pattern.compile("<item name=\"android:(\\w+)\"[^>]*>[^<]*</item>");

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]).toAbsolutePath();
        String frameworkRes = args[1];
        Path target = base.resolve("target");
        // The framework attribute names are read before any XML is unpacked, because every rewrite
        // checks against them.
        Set<String> frameworkAttrs = frameworkAttrs(frameworkRes);

        List<Path> mainAars = aars(target.resolve("aar/main"));
        // The file names of the main AARs, so that a test AAR with the same name is not unpacked a
        // second time.
        Set<String> mainNames = mainAars.stream().map(p -> p.getFileName().toString()).collect(Collectors.toSet());
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        for (Path aar : mainAars) {
            unpack(aar, target.resolve("classes"), target.resolve("aar-res"), frameworkAttrs, resDirs, packages);
        }
        for (Path aar : aars(target.resolve("aar/test"))) {
            if (!mainNames.contains(aar.getFileName().toString())) {
                // Test AARs pass null for the resource folder and both collections, so only their
                // classes are copied. The nulls are never touched, because every resource branch
                // in unpack checks resRoot first.
                unpack(aar, target.resolve("test-classes"), null, frameworkAttrs, null, null);
            }
        }

        Path gen = target.resolve("generated-sources/r");
        Path apk = target.resolve("resources.ap_");
        Path assets = target.resolve("assets");
        Files.createDirectories(gen);
        Files.createDirectories(assets);
        // The app's res comes first and takes precedence. --auto-add-overlay lets each later
        // library folder add resources the earlier folders lack, instead of failing on them.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", frameworkRes,
                "-S", base.resolve("src/main/res").toString()));
        for (String dir : resDirs) {
            cmd.add("-S");
            cmd.add(dir);
        }
        // Only library packages get extra R classes, so the app's package is kept out of this
        // list.
        packages.remove(APP_PACKAGE);
        // -m with -J writes each R.java under one folder per package. --extra-packages repeats the
        // same ids in each library's package, so library code finds its ids in its own R class.
        cmd.addAll(List.of("-F", apk.toString(), "-m", "-J", gen.toString(),
                "--extra-packages", String.join(":", packages)));
        Process aapt = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO sends aapt's messages to the build output. A non-zero exit stops the build
        // before the properties file is written, so Robolectric is never pointed at a failed
        // build.
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
        // The app's R.java stays the hand-written one.
        Files.deleteIfExists(gen.resolve(APP_PACKAGE.replace('.', '/') + "/R.java"));

        // Written under test-classes, so the file sits only on the test class path, at the place
        // Robolectric looks for it.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // The manifest given here is the app's own, unmerged with any library manifest.
        Files.writeString(config, "android_resource_apk=" + apk + "\n"
                + "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_merged_assets=" + assets + "\n"
                + "android_custom_package=" + APP_PACKAGE + "\n");
    }

    private static List<Path> aars(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) {
            return List.of();
        }
        try (Stream<Path> files = Files.list(dir)) {
            // Sorted, so the order of the -S folders and of the extra packages is the same on
            // every run.
            return files.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
    }

    private static Set<String> frameworkAttrs(String frameworkRes) throws Exception {
        Process dump = new ProcessBuilder("aapt", "dump", "resources", frameworkRes).start();
        String text = new String(dump.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        dump.waitFor();
        Set<String> attrs = new TreeSet<>();
        // Keeps only the attribute name from each android:attr/ entry of the dump.
        Matcher m = Pattern.compile("android:attr/(\\w+):").matcher(text);
        while (m.find()) {
            attrs.add(m.group(1));
        }
        return attrs;
    }

    private static void unpack(Path aar, Path classesDir, Path resRoot, Set<String> frameworkAttrs,
                               List<String> resDirs, Set<String> packages) throws IOException {
        // The AAR's file name without .aar, which keeps each library's res apart under aar-res.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        String pkg = null;
        boolean hasSymbols = false;
        boolean hasRes = false;
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String path = entry.getName();
                if (entry.isDirectory()) {
                    continue;
                }
                // classes.jar and any jar under libs/ are all unpacked into the same classes
                // folder.
                if (path.equals("classes.jar") || (path.startsWith("libs/") && path.endsWith(".jar"))) {
                    try (InputStream in = zip.getInputStream(entry)) {
                        unzipJar(in, classesDir);
                    }
                } else if (resRoot != null && path.equals("AndroidManifest.xml")) {
                    Matcher m = PACKAGE.matcher(new String(zip.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8));
                    // Only the first package= in the manifest counts. If there is none, pkg stays
                    // null and the library gets no extra R class.
                    pkg = m.find() ? m.group(1) : null;
                } else if (resRoot != null && path.equals("R.txt")) {
                    // ZipEntry reports -1 when the size is unknown, which also counts as having
                    // symbols; only an empty R.txt counts as none.
                    hasSymbols = entry.getSize() != 0;
                } else if (resRoot != null && path.startsWith("res/")) {
                    // For res/values-v31/values.xml the second path part is values-v31.
                    String folder = path.split("/")[1];
                    Matcher v = VERSION_QUALIFIER.matcher(folder);
                    if (v.find() && Integer.parseInt(v.group(1)) > MAX_API) {
                        continue;
                    }
                    // Files with other endings, such as images, are copied unchanged.
                    byte[] data = zip.getInputStream(entry).readAllBytes();
                    if (path.endsWith(".xml")) {
                        data = fixXml(new String(data, StandardCharsets.UTF_8), frameworkAttrs).getBytes(StandardCharsets.UTF_8);
                    }
                    Path out = resRoot.resolve(name).resolve(path);
                    Files.createDirectories(out.getParent());
                    Files.write(out, data);
                    hasRes = true;
                }
            }
        }
        // Only a library that brought at least one kept resource file adds a -S folder.
        if (hasRes) {
            resDirs.add(resRoot.resolve(name).resolve("res").toString());
        }
        // A library without symbols reads no resources and needs no R class.
        if (pkg != null && hasSymbols) {
            packages.add(pkg);
        }
    }

    // Rewrites what aapt v1 refuses: the short <id/> form and android: attributes newer than API 29.
    private static String fixXml(String xml, Set<String> frameworkAttrs) {
        // <id name="x"/> becomes <item type="id" name="x"/>, which declares the same id.
        xml = ID_TAG.matcher(xml).replaceAll("<item type=\"id\" name=\"$1\"/>");
        xml = dropUnknown(ANDROID_ATTR_DECL, xml, frameworkAttrs);
        xml = dropUnknown(ANDROID_STYLE_ITEM, xml, frameworkAttrs);
        return dropUnknown(ANDROID_ATTR_USE, xml, frameworkAttrs);
    }

    private static String dropUnknown(Pattern pattern, String xml, Set<String> frameworkAttrs) {
        Matcher m = pattern.matcher(xml);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            // A known attribute is written back unchanged, and quoteReplacement keeps any $ or
            // backslash in it from being read as a group reference. An unknown attribute is
            // replaced by nothing.
            m.appendReplacement(out, frameworkAttrs.contains(m.group(1)) ? Matcher.quoteReplacement(m.group()) : "");
        }
        m.appendTail(out);
        return out.toString();
    }

    private static void unzipJar(InputStream jar, Path outDir) throws IOException {
        // The jar lies inside the AAR, so its bytes are read fully and then scanned entry by
        // entry.
        try (ZipInputStream zin = new ZipInputStream(new ByteArrayInputStream(jar.readAllBytes()))) {
            ZipEntry e;
            while ((e = zin.getNextEntry()) != null) {
                String n = e.getName();
                // Skips module-info.class, the per-version folders of multi-release jars and jar
                // signature files, leaving only plain classes and resources.
                if (e.isDirectory() || n.endsWith("module-info.class") || n.startsWith("META-INF/versions/")
                        || n.matches("META-INF/[^/]+\\.(SF|RSA|DSA|EC)")) {
                    continue;
                }
                Path out = outDir.resolve(n);
                Files.createDirectories(out.getParent());
                // Files.write truncates any existing file, so a path that two jars share ends up
                // with the later jar's copy.
                Files.write(out, zin.readAllBytes());
            }
        }
    }
}
