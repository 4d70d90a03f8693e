#!/usr/bin/env bash
# Called by exec-maven-plugin in generate-sources (see pom.xml). Inputs are the AARs that
# maven-dependency-plugin copied to target/aars/{main,test}. It
#  1. unpacks each AAR and puts its classes.jar content on the class path
#     (main AARs -> target/classes, test-only AARs such as androidx.test:monitor -> target/test-classes),
#  2. runs Debian's aapt over src/main/res + every library res/ (auto-add-overlay) into a resource APK,
#     writing R.java for the app package and for each library package whose classes use their own R,
#  3. writes com/android/tools/test_config.properties, which Robolectric reads for binary resources,
#  4. makes a self-signed TLS key pair + trust store for the network tests (once).
set -eu
BASE=$1                      # ${project.basedir}
OUT=$2                       # ${project.build.directory}
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
MANIFEST=$BASE/src/main/AndroidManifest.xml
GEN=$OUT/generated-sources/aapt
WORK=$OUT/aar
APK=$OUT/robolectric/resources.ap_

command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "$FRAMEWORK_RES missing: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$GEN" "$WORK"
mkdir -p "$GEN" "$WORK" "$OUT/classes" "$OUT/test-classes/com/android/tools" "$(dirname "$APK")"

# 1. unpack AARs, classes onto the class path
for scope in main test; do
  if [ $scope = main ]; then dest=$OUT/classes; else dest=$OUT/test-classes; fi
  for aar in "$OUT/aars/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    d=$WORK/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$d"
    if [ -f "$d/classes.jar" ]; then unzip -q -o "$d/classes.jar" -d "$dest"; fi
    for j in "$d"/libs/*.jar; do [ -e "$j" ] && unzip -q -o "$j" -d "$dest"; done
  done
done

# 2. resources. aapt: the first -S wins, so app res first, then libraries, most dependent first
#    (a library's R.txt lists its dependencies' symbols too, so more lines = higher up the tree).
res_args=(-S "$BASE/src/main/res")
for d in $(for d in "$WORK"/*/; do
             if [ -d "$d/res" ] && [ -n "$(find "$d/res" -type f | head -1)" ]; then
               echo "$(wc -l < "$d/R.txt") $d"; fi
           done | sort -rn | cut -d' ' -f2); do
  res_args+=(-S "$d/res")
done
extra=()
for d in "$WORK"/*/; do
  [ -f "$d/classes.jar" ] && [ -f "$d/AndroidManifest.xml" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  n=$(unzip -p "$d/classes.jar" '*.class' | grep -ac "${pkg//.//}/R\\$" || true)
  [ "$n" != 0 ] && extra+=("$pkg")
done
extra_csv=$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)
asset_args=()
[ -d "$BASE/src/main/assets" ] && asset_args=(-A "$BASE/src/main/assets")

aapt package -f -m --auto-add-overlay \
  -M "$MANIFEST" -I "$FRAMEWORK_RES" "${res_args[@]}" "${asset_args[@]}" \
  --extra-packages "$extra_csv" -J "$GEN" -F "$APK"
# aapt also writes <app package>/Manifest.java when the manifest declares <permission>s; the project
# keeps its own Manifest class, so drop the generated ones.
find "$GEN" -name Manifest.java -delete

# 3. Robolectric's build-system API (read by RobolectricTestRunner from the test class path)
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$MANIFEST
android_resource_apk=$APK
PROPS

# 4. TLS material for tests that talk to https://leaderboard.example (see stubs/hosts)
TLS=$OUT/test-tls
if [ ! -f "$TLS/truststore.p12" ]; then
  mkdir -p "$TLS"
  keytool -genkeypair -noprompt -alias server -keyalg RSA -keysize 2048 -validity 3650 \
    -dname CN=leaderboard.example -ext SAN=dns:leaderboard.example,dns:leaderboard-api.example,dns:games.example,dns:developer.example,dns:localhost,ip:127.0.0.1 \
    -storetype PKCS12 -keystore "$TLS/server.p12" -storepass changeit -keypass changeit
  keytool -exportcert -alias server -keystore "$TLS/server.p12" -storepass changeit -file "$TLS/server.crt"
  keytool -importcert -noprompt -alias server -file "$TLS/server.crt" \
    -storetype PKCS12 -keystore "$TLS/truststore.p12" -storepass changeit
fi
echo "android-res: $(( ${#res_args[@]} / 2 - 1 )) library res dirs, R packages: $extra_csv"
