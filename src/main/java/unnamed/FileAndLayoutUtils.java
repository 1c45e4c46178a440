/*
 * Static helpers that create a temporary backing file, build ACL and POSIX permission values, and
 * set a text layout's justification, each through one library call.
 */
package unnamed;

import android.text.StaticLayout;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.AclEntry;
import java.nio.file.attribute.AclEntryType;
import java.nio.file.attribute.FileAttribute;
import java.nio.file.attribute.PosixFilePermissions;
import java.util.Set;

public abstract class FileAndLayoutUtils {
    public static Path createBackingFile(Path parent, FileAttribute<?>[] attributes) throws IOException {
        // Creates a new empty file in parent with a unique name, the fixed prefix and, since the
        // suffix is null, the default ".tmp" suffix; the attributes are applied when the file is
        // created.
        return Files.createTempFile(parent, "FileBackedOutputStream", null, attributes);
    }

    public static AclEntry.Builder setAllowType(AclEntry.Builder builder) {
        return builder.setType(AclEntryType.ALLOW);
    }

    public static Set posixOwnerOnlyPermissions() {
        // Owner may read and write, while group and others get no access.
        return PosixFilePermissions.fromString("rw-------");
    }

    public static void setLayoutJustification(StaticLayout.Builder builder, int justificationMode) {
        builder.setJustificationMode(justificationMode);
    }
}
