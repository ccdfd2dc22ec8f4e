// Runs the served jetifier (see android-build.sh jetify): Jetify.java in1 out1 [in2 out2 ...]
import com.android.tools.build.jetifier.core.config.Config;
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class Jetify {
    public static void main(String[] args) {
        // Loads the jetifier's built-in default mapping config; the processor below is built from
        // it.
        Config config = ConfigParser.INSTANCE.loadDefaultConfig();
        Processor processor = Processor.Companion.createProcessor3(config, false, false, true, false, false, null);
        Set<FileMapping> files = new HashSet<>();
        // Arguments are taken in pairs, input then output, so "a b c" maps a to b and drops the
        // unpaired c; fewer than two arguments leave the set empty.
        for (int i = 0; i + 1 < args.length; i += 2) files.add(new FileMapping(new File(args[i]), new File(args[i + 1])));
        // Every pair is handed to the processor in one call.
        processor.transform2(files, true, false);
    }
}
