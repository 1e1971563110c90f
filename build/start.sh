#!/usr/bin/env bash
# Starts the app: the backend stand-in on loopback and the app under Robolectric (its host),
# following each screen it opens; PNGs of the screens go to target/screens.
set -euo pipefail
cd "$(dirname "$0")/.."
if ! command -v aapt >/dev/null || [ ! -f /usr/share/android-framework-res/framework-res.apk ]; then
  apt-get update -q && apt-get install -y -q aapt android-framework-res
fi
mvn -B -q test -Dtest=AppHost -Dsurefire.failIfNoSpecifiedTests=false
