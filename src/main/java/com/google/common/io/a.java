package com.google.common.io;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.attribute.FileAttribute;
import java.nio.file.attribute.PosixFilePermissions;

import unnamed.FileAndLayoutUtils;

/**
 * Permission supplier whose result is fixed by the kind given at construction.
 */
public final class a implements TempFileCreator.JavaNioCreator.PermissionSupplier {
    private final int a;

    public a(int kind) {
        this.a = kind;
    }

    @Override
    public final FileAttribute get() throws IOException {
        switch (this.a) {
            case 0: {
                TempFileCreator.JavaNioCreator.PermissionSupplier permissionSupplier = TempFileCreator.JavaNioCreator.b;
                // Kind 0 wraps the owner-only POSIX permission set as a file attribute for
                // temp-file creation.
                return PosixFilePermissions.asFileAttribute(FileAndLayoutUtils.posixOwnerOnlyPermissions());
            }
            default: {
                TempFileCreator.JavaNioCreator.PermissionSupplier permissionSupplier = TempFileCreator.JavaNioCreator.b;
                // Any other kind always throws. The message names the default file system, and an
                // empty name leaves just the prefix.
                String fileSystemName = String.valueOf(FileSystems.getDefault());
                throw new IOException(fileSystemName.length() != 0 ? "unrecognized FileSystem type ".concat(fileSystemName) : new String("unrecognized FileSystem type "));
            }
        }
    }
}
