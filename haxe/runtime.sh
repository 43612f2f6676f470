#!/usr/bin/env bash
# Writes the Haxe standard library's Java runtime into OUT/src with Debian's haxe compiler.
# The hxjava haxelib that the Java target asks for is the stand-in in stubs/hxjava, completed
# here with lib/hxjava-std.jar made from the JDK's own java.base classes.
# Usage: haxe/runtime.sh OUT
set -euo pipefail
root=$(cd "$(dirname "$0")/.." && pwd)
out=$1
[ -d "$out/src/haxe/lang" ] && [ "$out/src" -nt "$root/haxe/runtime.hxml" ] && exit 0
command -v haxe >/dev/null || { echo "haxe not found: apt-get install haxe" >&2; exit 1; }
lib="$out/hxjava"
rm -rf "$out" && mkdir -p "$lib/lib" "$out/haxelib/hxjava"
cp "$root"/stubs/hxjava/* "$lib/"
jdk=${JAVA_HOME:-$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")}
jmod extract --dir "$out/java.base" "$jdk/jmods/java.base.jmod"
rm -f "$out/java.base/classes/module-info.class"
jar cf "$lib/lib/hxjava-std.jar" -C "$out/java.base/classes" .
rm -rf "$out/java.base"
echo "$lib" > "$out/haxelib/hxjava/.dev"
cd "$lib"
HAXELIB_PATH="$out/haxelib" haxe "$root/haxe/runtime.hxml" -java "$out"
