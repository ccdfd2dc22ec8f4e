#!/usr/bin/env bash
# Android steps of the Maven build, run by exec-maven-plugin (see pom.xml); Maven 3.8 + JDK 17, no Android SDK.
#   resources (generate-sources): fresh target/classes + target/test-classes; the compile set in target/android/src
#       (src/main/java less scripts/left-out.txt, plus stubs/lib); Glide 3 and uCrop jetified;
#       AAR classes.jar + libs/*.jar -> target/classes (test-only AARs -> target/test-classes);
#       aapt (v1, Debian) on src/main/res + every AAR's res -> resources.ap_ and R.java for the app
#       and every library package, compiled into target/classes;
#       target/test-classes/com/android/tools/test_config.properties for Robolectric (binary resources).
#   kotlin (process-sources): kotlinc (embeddable compiler) + kotlin-android-extensions (synthetic views)
#       on the compile set (*.kt, with the *.java beside them as sources to resolve) -> target/classes.
#   net (generate-test-resources): hosts file naming every host of the sources' URLs -> $STANDIN_ADDR,
#       and a self-signed certificate for them with its trust store, for the backend stand-in (stubs/backend).
# Needs: apt-get install -y aapt android-framework-res
set -euo pipefail

step=${1:?usage: android-build.sh resources|kotlin|net}
base=$(cd "$(dirname "$0")/.." && pwd)
t=$base/target
a=$t/android
manifest=$base/src/main/AndroidManifest.xml
pkg=${ANDROID_PACKAGE:-$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -1)}
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
jdk=${JAVA_HOME:+$JAVA_HOME/bin/}

# entries ending in .$2 of a class path file written by maven-dependency-plugin:build-classpath (Maven order)
entries() { tr ':' '\n' < "$1" | grep -E "\\.$2\$" || true; }

# an AAR's classes.jar and libs/*.jar -> class folder $2
unpack_classes() {
  local j
  for j in "$1/classes.jar" "$1"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d "$2"; fi
  done
}

# the compile set: links to every source of src/main/java not named in scripts/left-out.txt, and of stubs/lib
sources() {
  local src=$base/src/main/java f
  rm -rf "$a/src"; mkdir -p "$a/src"
  (cd "$src" && find . -name '*.java' -o -name '*.kt') | sed 's#^\./##' | sort |
    grep -vxF -f <(sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' -e 's#^#ample/kisaanhelpline/#' "$base/scripts/left-out.txt") |
    while read -r f; do mkdir -p "$a/src/$(dirname "$f")"; ln -s "$src/$f" "$a/src/$f"; done
  if [ -d "$base/stubs/lib" ]; then
    (cd "$base/stubs/lib" && find . -name '*.java') | sed 's#^\./##' |
      while read -r f; do mkdir -p "$a/src/$(dirname "$f")"; ln -s "$base/stubs/lib/$f" "$a/src/$f"; done
  fi
}

# Glide 3.8 and uCrop 2.2 were built on the old support library: the served jetifier maps them to AndroidX
jetify() {
  mkdir -p "$a/jetified"
  [ -f "$a/jetified/ucrop.aar" ] && [ -f "$a/jetified/glide.jar" ] && return 0
  "${jdk}java" -cp "$a/jetifier/*" "$base/scripts/Jetify.java" \
    "$a/jetify-in/glide.jar" "$a/jetified/glide.jar" "$a/jetify-in/ucrop.aar" "$a/jetified/ucrop.aar"
}

resources() {
  command -v aapt >/dev/null && [ -f "$framework" ] ||
    { echo "android-build: need aapt and $framework: apt-get install -y aapt android-framework-res" >&2; exit 1; }
  sources
  jetify
  # R ids are inlined into compiled classes: start from empty class folders so javac recompiles everything
  rm -rf "$t/classes" "$t/test-classes" "$a/aar" "$a/r-src" "$a/assets"
  mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$a/aar" "$a/r-src" "$a/assets"
  unzip -qo "$a/jetified/glide.jar" -d "$t/classes"

  local f d main_aars res=() pkgs=()
  main_aars=$(entries "$a/main-classpath.txt" aar)
  # Maven's order puts a library before its dependencies = aapt priority (first -S wins; the app's res first)
  for f in $main_aars "$a/jetified/ucrop.aar"; do
    d=$a/aar/$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    unpack_classes "$d" "$t/classes"
    if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
    if [ -d "$d/assets" ]; then cp -r "$d/assets/." "$a/assets/"; fi
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  done
  for f in $(entries "$a/test-classpath.txt" aar); do   # test-only AARs (androidx.test:monitor ...): classes only
    grep -qxF "$f" <<<"$main_aars" && continue
    d=$a/aar/test-$(basename "$f" .aar)
    unzip -qo "$f" -d "$d"
    unpack_classes "$d" "$t/test-classes"
  done

  # the AARs' res was written for aapt2; patch the unpacked copies for aapt 1:
  #   <id name="x"/> -> <item type="id" name="x"/>;  drop format= on android: attrs re-declared in a styleable;
  #   forward references @id/x in layouts -> @+id/x
  find "$a/aar" -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
    -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g'
  find "$a/aar" -path '*/res/*' ! -path '*/res/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -e 's#"@id/#"@+id/#g'

  if [ -d "$base/src/main/assets" ]; then cp -r "$base/src/main/assets/." "$a/assets/"; fi
  local app_res=(); if [ -d "$base/src/main/res" ]; then app_res=(-S "$base/src/main/res"); fi
  aapt package -f -m --auto-add-overlay \
    -M "$manifest" "${app_res[@]}" "${res[@]}" -A "$a/assets" \
    -I "$framework" \
    -J "$a/r-src" --extra-packages "$(printf '%s\n' "${pkgs[@]}" | grep -vxF "$pkg" | sort -u | paste -sd:)" \
    -F "$a/resources.ap_"

  # R classes (app package: final ids, so `case R.id.x:` compiles) -> classes that kotlinc and javac read
  find "$a/r-src" -name R.java > "$a/r-sources.txt"
  "${jdk}javac" -nowarn -encoding UTF-8 --release 17 -proc:none -implicit:none -d "$t/classes" @"$a/r-sources.txt"

  cat > "$t/test-classes/com/android/tools/test_config.properties" <<EOT
android_merged_manifest=$manifest
android_resource_apk=$a/resources.ap_
android_custom_package=$pkg
EOT
  echo "android-build: ${#pkgs[@]} AARs, R for $(wc -l < "$a/r-sources.txt") packages, $a/resources.ap_"
}

kotlin() {
  [ -n "$(find -L "$a/src" -name '*.kt' -print -quit)" ] || return 0
  rm -rf "$a/kotlin-classes"
  local cp; cp=$t/classes:$(entries "$a/main-classpath.txt" jar | paste -sd:)
  # -Xskip-metadata-version-check: android-all 15 carries Kotlin 1.9 .kotlin_module files that 1.7 refuses
  # -Xnullability-annotations: android-all keeps android.annotation.Nullable (e.g. on findViewById), which the
  #   SDK's android.jar ships as "recently nullable" (warnings only): read them the SDK's way
  "${jdk}java" -Xmx2g -cp "$a/kotlinc/*" org.jetbrains.kotlin.cli.jvm.K2JVMCompiler \
    -no-stdlib -no-reflect -jvm-target 17 -Xskip-metadata-version-check -nowarn \
    -Xnullability-annotations=@android.annotation:warn \
    -classpath "$cp" -d "$a/kotlin-classes" \
    -Xplugin="$a/kotlinc-plugins/kotlin-android-extensions.jar" \
    -P "plugin:org.jetbrains.kotlin.android:package=$pkg" \
    -P "plugin:org.jetbrains.kotlin.android:variant=main;$base/src/main/res" \
    "$a/src"
  # kotlinc does not resolve nested library classes (e.g. RecyclerView.Adapter) when -d is also on
  # -classpath: compile aside, then copy in for javac and surefire
  cp -r "$a/kotlin-classes/." "$t/classes/"
}

# the stand-in backend's names: every host in the sources' URLs, pointed at $STANDIN_ADDR; one certificate for all
net() {
  local out=${NET_DIR:-$t/net} addr=${STANDIN_ADDR:-127.0.0.1} pass=changeit hosts san h
  hosts=$(grep -rhoE 'https?://[A-Za-z0-9.-]+' "$base/src/main/java" "$base/src/main/res" 2>/dev/null |
    sed -E 's#^https?://##' | sort -u)
  mkdir -p "$out"
  { echo "127.0.0.1 localhost $(hostname)"; sed "s/^/$addr /" <<<"$hosts"; } > "$out/hosts"
  [ -f "$out/truststore.jks" ] && [ "$(cat "$out/names" 2>/dev/null)" = "$hosts" ] && return 0
  rm -f "$out/server.p12" "$out/server.crt" "$out/truststore.jks"
  san="dns:localhost,ip:127.0.0.1"; for h in $hosts; do san="$san,dns:$h"; done
  keytool -genkeypair -alias standin -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=standin.test" \
    -ext "SAN=$san" -ext "EKU=serverAuth" -keystore "$out/server.p12" -storetype PKCS12 -storepass $pass -keypass $pass 2>/dev/null
  keytool -exportcert -rfc -alias standin -keystore "$out/server.p12" -storepass $pass -file "$out/server.crt" 2>/dev/null
  keytool -importcert -noprompt -alias standin -file "$out/server.crt" -keystore "$out/truststore.jks" \
    -storetype JKS -storepass $pass 2>/dev/null
  echo "$hosts" > "$out/names"
  echo "android-build: stand-in certificate for $(wc -l <<<"$hosts") hosts at $addr"
}

"$step"
