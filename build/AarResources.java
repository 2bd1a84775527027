/*
 * Runs as a single-file Java program after Maven has copied AARs into target/aars/main and
 * target/aars/test. Each main AAR's classes are unpacked into target/classes, its res/ tree is
 * extracted under target/aar-res, and its manifest package is collected. Test-only AARs only have
 * their classes unpacked, into target/test-classes. One aapt package call then links the app's res
 * with every extracted AAR res directory and writes R.java sources and resources.ap_.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step: Maven puts no AAR on a class path, so this unzips each copied AAR's classes onto
 * target/classes (test-only AARs onto target/test-classes), gives each AAR's res/ to aapt and links
 * the app's resources into R.java and a resources apk for Robolectric.
 * Usage: java build/AarResources.java TARGET_DIR FRAMEWORK_RES_APK
 */
public class AarResources {

    public static void main(String[] args) throws Exception {
        Path target = Path.of(args[0]);
        List<String> command = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", "src/main/AndroidManifest.xml", "-I", args[1], "-S", "src/main/res"));
        List<String> packages = new ArrayList<>();
        for (Path aar : list(target.resolve("aars/main"))) {
            unpackClasses(aar, target.resolve("classes"));
            // resolveSibling below maps an entry such as res/values/values.xml to aar-res/<aar
            // file name>/res/values/values.xml, so each AAR's resources stay in their own
            // directory.
            Path res = target.resolve("aar-res").resolve(aar.getFileName().toString()).resolve("res");
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry entry : zip.stream().toList()) {
                    if (entry.getName().startsWith("res/") && !entry.isDirectory()) {
                        copy(zip.getInputStream(entry), res.resolveSibling(entry.getName()));
                    }
                }
                // Takes the first package attribute found in the manifest text. An AAR whose
                // manifest has none adds no extra package.
                Matcher manifest = Pattern.compile("package=\"([^\"]+)\"")
                        .matcher(new String(zip.getInputStream(zip.getEntry("AndroidManifest.xml")).readAllBytes()));
                if (manifest.find()) packages.add(manifest.group(1));
            }
            // An -S directory is added only for AARs that actually carried res files.
            if (Files.isDirectory(res)) command.addAll(List.of("-S", res.toString()));
        }
        for (Path aar : list(target.resolve("aars/test"))) {
            // An AAR that is also in aars/main is skipped, since its classes are already in
            // target/classes.
            if (!Files.exists(target.resolve("aars/main").resolve(aar.getFileName()))) {
                unpackClasses(aar, target.resolve("test-classes"));
            }
        }
        Path generated = target.resolve("generated-sources/r");
        Files.createDirectories(generated);
        // The collected packages are joined with colons, so aapt writes an R class for each AAR
        // package as well as for the app's.
        command.addAll(List.of("-J", generated.toString(), "--extra-packages", String.join(":", packages),
                "-F", target.resolve("resources.ap_").toString()));
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        // inheritIO sends aapt's output to the build log, and a nonzero exit fails the build with
        // the full command in the message.
        if (aapt.waitFor() != 0) throw new IllegalStateException("aapt failed: " + command);
    }

    static List<Path> list(Path dir) throws IOException {
        // A missing directory gives an empty list. Sorting fixes the order in which AARs are
        // unpacked and passed to aapt.
        if (!Files.isDirectory(dir)) return List.of();
        try (Stream<Path> files = Files.list(dir)) {
            return files.filter(f -> f.toString().endsWith(".aar")).sorted().toList();
        }
    }

    /** Unzips classes.jar and libs/*.jar of the AAR into the class directory. */
    static void unpackClasses(Path aar, Path classes) throws IOException {
        try (ZipFile zip = new ZipFile(aar.toFile())) {
            for (ZipEntry entry : zip.stream().toList()) {
                String name = entry.getName();
                if (!name.equals("classes.jar") && !(name.startsWith("libs/") && name.endsWith(".jar"))) continue;
                try (ZipInputStream jar = new ZipInputStream(zip.getInputStream(entry))) {
                    for (ZipEntry inner; (inner = jar.getNextEntry()) != null; ) {
                        // The inner jar is read as a stream, and Files.copy stops at the end of
                        // the current entry. Only .class files are kept, and a later AAR
                        // overwrites a class of the same name.
                        if (inner.getName().endsWith(".class")) copy(jar, classes.resolve(inner.getName()));
                    }
                }
            }
        }
    }

    static void copy(InputStream in, Path to) throws IOException {
        Files.createDirectories(to.getParent());
        Files.copy(in, to, StandardCopyOption.REPLACE_EXISTING);
    }
}
