// Android build step run by Maven (exec-maven-plugin) before compiling: unpacks the AARs that
// maven-dependency-plugin copied, gives their res to Debian's aapt together with the app's, and
// writes the R classes, the resource package and the config Robolectric reads.
// Arguments: <project dir> <aapt command> <framework-res.apk>
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Prepares the compile inputs and Robolectric config from Android libraries, then runs aapt. main
 * unpacks each AAR through unpack, which puts its classes into target/classes or
 * target/test-classes. It rewrites library res with rewriteRes, collects ids and library package
 * names, and writes test_config.properties. It runs aapt only when upToDate finds an input newer
 * than target/app.ap_. The static target field must be set by main before unpack is called,
 * because unpack resolves its cache directory from it.
 */
public class AndroidBuild {

    /**
     * Root target directory of the project; set once in main and read by unpack.
     */
    static Path target;

    public static void main(String[] args) throws Exception {
        Path project = Path.of(args[0]);
        target = project.resolve("target");
        Path classes = Files.createDirectories(target.resolve("classes"));
        Path testClasses = Files.createDirectories(target.resolve("test-classes"));
        Path assets = target.resolve("assets");
        // Assets are rebuilt on every run: the app's assets are copied first, and library assets
        // copied later with REPLACE_EXISTING overwrite an app file at the same relative path.
        deleteTree(assets);
        Files.createDirectories(assets);
        Path appAssets = project.resolve("src/main/assets");
        if (Files.isDirectory(appAssets)) {
            copyTree(appAssets, assets);
        }

        // Resource dirs in the order they become -S arguments: the app's res first, the generated
        // ids dir later inserted at index 1, then each library's rewritten res in sorted AAR-name
        // order.
        List<Path> resDirs = new ArrayList<>();
        resDirs.add(project.resolve("src/main/res"));
        // A TreeSet keeps the package names sorted and without duplicates, so the --extra-packages
        // value is identical from run to run.
        Set<String> packages = new TreeSet<>();
        Set<String> mainAars = new TreeSet<>();
        for (Path aar : list(target.resolve("aar-main"))) {
            mainAars.add(aar.getFileName().toString());
            // unpack runs before the support- check, so those AARs still put their classes into
            // target/classes.
            Path dir = unpack(aar, classes);
            if (aar.getFileName().toString().startsWith("support-")) {
                // The old support library is there for Glide 3's classes only: its res would
                // clash with AndroidX's.
                continue;
            }
            Path res = dir.resolve("res");
            if (Files.isDirectory(res)) {
                resDirs.add(rewriteRes(res, target.resolve("aar-res").resolve(dir.getFileName())));
            }
            if (Files.isDirectory(dir.resolve("assets"))) {
                copyTree(dir.resolve("assets"), assets);
            }
            // Only the first package="..." attribute of the library manifest is taken; a manifest
            // without one adds no package.
            Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(
                    Files.readString(dir.resolve("AndroidManifest.xml")));
            if (m.find()) {
                packages.add(m.group(1));
            }
        }
        // AARs that only the tests use (Robolectric's): classes only.
        for (Path aar : list(target.resolve("aar-all"))) {
            // aar-all also holds the main AARs; skipping them keeps their classes only in
            // target/classes.
            if (!mainAars.contains(aar.getFileName().toString())) {
                unpack(aar, testClasses);
            }
        }
        // The app's own package is removed because aapt already writes its R class from the
        // manifest given with -M.
        packages.remove("com.dorvador.parivar");

        // aapt1 needs every @+id declared before a layout refers to it with @id.
        Set<String> ids = new TreeSet<>();
        // Captures the name after @+id/ (letters, digits, underscore, dot); for example
        // @+id/btnRetry yields btnRetry.
        Pattern newId = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");
        // Runs before ids-res joins resDirs, so only app and library XML is scanned.
        for (Path res : resDirs) {
            try (Stream<Path> files = Files.walk(res)) {
                for (Path f : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".xml"))::iterator) {
                    Matcher m = newId.matcher(Files.readString(f, StandardCharsets.UTF_8));
                    while (m.find()) {
                        ids.add(m.group(1));
                    }
                }
            }
        }
        Path idsRes = target.resolve("ids-res");
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // Each id becomes one line, e.g. btnRetry gives <item type="id" name="btnRetry"/>; the set
        // writes a name once even when several layouts declare it.
        for (String id : ids) {
            xml.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        }
        Files.createDirectories(idsRes.resolve("values"));
        Files.writeString(idsRes.resolve("values/ids.xml"), xml.append("</resources>\n"));
        // Index 1 places these declarations right after the app's res and ahead of every library
        // dir.
        resDirs.add(1, idsRes);

        Path gen = target.resolve("generated-sources/r");
        Path apk = target.resolve("app.ap_");
        Path manifest = project.resolve("src/main/AndroidManifest.xml");
        Path config = Files.createDirectories(testClasses.resolve("com/android/tools"));
        // Written on every run, before the up-to-date check, with absolute paths so Robolectric
        // finds the manifest and resource package whatever its working directory.
        Files.writeString(config.resolve("test_config.properties"),
                "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
                        + "android_resource_apk=" + apk.toAbsolutePath() + "\n"
                        + "android_custom_package=com.dorvador.parivar\n");
        // Covers the manifest, app res, app assets and main AARs; when none is newer than app.ap_,
        // the generated R sources and the package are left as they are.
        if (upToDate(apk, manifest, project.resolve("src/main/res"), appAssets, target.resolve("aar-main"))) {
            return;
        }
        // Cleared only when aapt is about to run, so R classes for packages no longer listed do
        // not remain.
        deleteTree(gen);
        Files.createDirectories(gen);
        // aapt writes R.java under gen (-J, with -m creating package directories) and the resource
        // package at app.ap_ (-F), against the framework resources in args[2] (-I); -f overwrites
        // existing output.
        List<String> cmd = new ArrayList<>(List.of(args[1], "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", args[2], "-J", gen.toString(), "-F", apk.toString(),
                "-A", assets.toString()));
        for (Path res : resDirs) {
            cmd.add("-S");
            cmd.add(res.toString());
        }
        // A colon-separated list makes aapt also emit an R class in each library package, e.g.
        // packages a.b and c.d give "a.b:c.d".
        cmd.add("--extra-packages");
        cmd.add(String.join(":", packages));
        // inheritIO sends aapt's messages to the build output; a non-zero exit throws so the build
        // step fails.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
    }

    /** Whether the resource package is newer than the app's manifest, res, assets and libraries. */
    static boolean upToDate(Path apk, Path... inputs) throws IOException {
        // A missing package always counts as out of date.
        if (!Files.exists(apk)) {
            return false;
        }
        long built = Files.getLastModifiedTime(apk).toMillis();
        // Each input is walked recursively, directory entries included, and one newer path is
        // enough: package built at 1000 ms, a res file modified at 1500 ms, result false. Inputs
        // that do not exist, such as an absent src/main/assets, are skipped.
        for (Path input : inputs) {
            if (!Files.exists(input)) {
                continue;
            }
            try (Stream<Path> files = Files.walk(input)) {
                if (files.anyMatch(f -> f.toFile().lastModified() > built)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Returns the .aar files sorted by path, or an empty list when the directory does not exist.
     */
    static List<Path> list(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) {
            return List.of();
        }
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.toString().endsWith(".aar")).sorted().toList();
        }
    }

    /** Unzips the AAR once under target/aar, and its classes (and libs/*.jar) into classesDir. */
    static Path unpack(Path aar, Path classesDir) throws IOException {
        // For example foo.aar becomes foo, the cache directory name under target/aar.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = target.resolve("aar").resolve(name);
        // An already unpacked AAR is returned as is, and its jars are not extracted into
        // classesDir again.
        if (Files.isDirectory(dir)) {
            return dir;
        }
        // Unpacking into name.tmp and moving it only after the jars are extracted means the cache
        // directory appears only for a complete unpack; a leftover .tmp from an interrupted run is
        // deleted first.
        Path tmp = target.resolve("aar").resolve(name + ".tmp");
        deleteTree(tmp);
        unzip(Files.newInputStream(aar), tmp);
        List<Path> jars = new ArrayList<>();
        if (Files.exists(tmp.resolve("classes.jar"))) {
            jars.add(tmp.resolve("classes.jar"));
        }
        if (Files.isDirectory(tmp.resolve("libs"))) {
            try (Stream<Path> s = Files.list(tmp.resolve("libs"))) {
                s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        // Jars extract in list order with REPLACE_EXISTING, so a class at the same path in a later
        // jar overwrites an earlier one.
        for (Path jar : jars) {
            unzip(Files.newInputStream(jar), classesDir);
        }
        Files.move(tmp, dir);
        return dir;
    }

    static void unzip(InputStream in, Path to) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                // META-INF entries are dropped except services/, which keeps ServiceLoader
                // registrations in the merged classes directory.
                if (e.getName().startsWith("META-INF/") && !e.getName().startsWith("META-INF/services/")) {
                    continue;
                }
                Path out = to.resolve(e.getName()).normalize();
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    Files.copy(zip, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /**
     * Copies a library's res with the two rewrites aapt1 needs: values' {@code <id name=.../>}
     * become {@code <item type="id" .../>}, and {@code android:} attributes inside
     * declare-styleable lose their format.
     */
    static Path rewriteRes(Path res, Path out) throws IOException {
        // Recreated each run so files removed from the library do not linger.
        deleteTree(out);
        // Group 1 matches when format precedes an android: name, group 2 when name comes first;
        // both <attr format="color" name="android:textColor" and <attr name="android:textColor"
        // format="color" become <attr name="android:textColor".
        Pattern styleableAttr = Pattern.compile("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:)|(<attr\\s+name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"");
        try (Stream<Path> files = Files.walk(res)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Path o = out.resolve(res.relativize(f).toString());
                // Files.walk lists a directory before its contents, so each directory exists
                // before its files are written.
                if (Files.isDirectory(f)) {
                    Files.createDirectories(o);
                } else if (f.getParent().getFileName().toString().startsWith("values")) {
                    String s = Files.readString(f, StandardCharsets.UTF_8);
                    s = s.replaceAll("<id\\s+name=", "<item type=\"id\" name=");
                    s = styleableAttr.matcher(s).replaceAll(m -> m.group(1) != null ? "<attr " + m.group(1) : m.group(2));
                    Files.writeString(o, s, StandardCharsets.UTF_8);
                } else {
                    Files.copy(f, o);
                }
            }
        }
        return out;
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Path o = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) {
                    Files.createDirectories(o);
                } else {
                    Files.copy(f, o, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) {
            return;
        }
        try (Stream<Path> files = Files.walk(dir)) {
            // Reverse order puts a child such as a/b/c before its parent a/b, so each directory is
            // empty when deleted; a missing dir is a no-op.
            for (Path f : (Iterable<Path>) files.sorted((a, b) -> b.compareTo(a))::iterator) {
                Files.delete(f);
            }
        }
    }
}
