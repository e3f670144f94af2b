package io.filetree

import java.io.File
import java.util.ArrayDeque

/**
 * Yields the root and, for a directory, its direct children. Children are returned as files and
 * never pushed as nodes, so subdirectories are not entered.
 */
class FileTreeWalk(
    private val root: File,
) : Sequence<File> {
    override fun iterator(): Iterator<File> {
        return WalkIterator()
    }

    // Order in which a directory and its contents are visited
    private val direction: FileWalkDirection = FileWalkDirection.BOTTOM_UP

    abstract class FileNode(
        val root: File,
    ) {
        abstract fun next(): File?
    }

    abstract class DirectoryNode(
        root: File,
    ) : FileNode(root)

    inner class WalkIterator : AbstractIterator<File>() {
        // Stack of directory states, from bottom to top
        private val stack = ArrayDeque<FileNode>()

        /**
         * Only the top node is asked. Nodes are never popped, so the first null from it ends the
         * walk.
         */
        override fun computeNext() {
            val nextFile = stack.firstOrNull()?.next()
            if (nextFile != null) {
                setNext(nextFile)
            } else {
                done()
            }
        }

        /**
         * Must follow the stack declaration, since initializers and init blocks run in order and
         * the stack would not be set yet.
         */
        init {
            // Seed the stack with the root
            if (root.isDirectory) {
                stack.push(directoryState(root))
            } else if (root.isFile) {
                stack.push(FileLeaf(root))
            } else {
                // A root that is neither a directory nor a file, such as a missing path, yields
                // nothing.
                done()
            }
        }

        /**
         * With direction fixed at BOTTOM_UP, the root comes first and then its children.
         */
        private fun directoryState(file: File): DirectoryNode {
            return when (direction) {
                FileWalkDirection.TOP_DOWN -> TopDownDirectory(file)
                FileWalkDirection.BOTTOM_UP -> BottomUpDirectory(file)
            }
        }

        // Visits the children of a directory before the directory itself
        inner class TopDownDirectory(
            rootDir: File,
        ) : DirectoryNode(rootDir) {
            private var rootVisited: Boolean = false
            private var children: Array<File>? = null
            private var childIndex = 0
            private var childrenDone: Boolean = false

            override fun next(): File? {
                // list the children on the first call
                if (!childrenDone && children == null) {
                    children = root.listFiles()
                    // null means an I/O error
                    if (children == null) {
                        // Stops listing again after a failed listing; the root is still returned
                        // afterwards.
                        childrenDone = true
                    }
                }

                // then visit children
                children?.let { c ->
                    if (childIndex < c.size) {
                        return c[childIndex++]
                    }
                }

                if (!rootVisited) {
                    // visit the root itself last
                    rootVisited = true
                    return root
                }

                return null
            }
        }

        // Visits a directory before its children
        inner class BottomUpDirectory(
            rootDir: File,
        ) : DirectoryNode(rootDir) {
            private var rootVisited: Boolean = false
            private var children: Array<File>? = null
            private var childIndex = 0

            override fun next(): File? {
                if (!rootVisited) {
                    // visit the root itself first
                    rootVisited = true
                    return root
                }
                children?.let { c ->
                    // then visit the children
                    if (childIndex < c.size) {
                        return c[childIndex++]
                    }

                    // all children visited
                    return null
                } ?: run {
                    // A null listing is stored as null, so each later call lists again and ends
                    // with null.
                    val c = root.listFiles()
                    children = c
                    if (c != null) {
                        // An empty directory ends the walk right after the root.
                        if (c.isEmpty()) {
                            return null
                        }
                        return c[childIndex++]
                    }
                    return null
                }
            }
        }

        // Visits a single file once
        inner class FileLeaf(
            rootFile: File,
        ) : FileNode(rootFile) {
            private var visited = false

            override fun next(): File? {
                // if not visited, then it is a file, return it
                if (!visited) {
                    visited = true
                    return root
                }

                // otherwise return null
                return null
            }
        }
    }
}
